/*
 * Lists and edits DMR contacts, and sets a DMR channel's receive groups, from a map of app state
 * read through MemoryIO, returning JSON. Type 0 or 1 selects the contact kind. change removes
 * contacts by id, optionally adds a replacement and validates the result. receiveGroups parses a
 * comma list onto the selected channel.
 */
package com.ralvenex.cj1radioham;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DmrGroups {
  private DmrGroups(){}
  public static JSONArray list(Map<String,?> a)throws Exception{return list(a,1);}
  public static JSONArray list(Map<String,?> a,int type)throws Exception{
    if(type!=0&&type!=1)throw new IllegalArgumentException("Choose Private or Group");
    JSONArray r=new JSONArray();for(FieldCodeplug.Contact c:MemoryIO.snapshot(a).contacts)if(c.type==type)r.put(new JSONObject().put("name",c.name).put("",c.id).put("type",type));return r;}
  public static String change(Map<String,?> a,Integer id,String name,Integer replacement)throws Exception{
    return change(a,1,id,name,replacement);}
  public static String change(Map<String,?> a,int type,Integer id,String name,Integer replacement)throws Exception{
    if(type!=0&&type!=1)throw new IllegalArgumentException("Choose Private or Group");
    // A null id skips removal, so found starts true and the call only adds. Otherwise every
    // contact of this type with that id is removed, duplicates included.
    FieldCodeplug cp=MemoryIO.snapshot(a);boolean found=id==null;Iterator<FieldCodeplug.Contact>it=cp.contacts.iterator();while(it.hasNext()){FieldCodeplug.Contact c=it.next();if(c.type==type&&id!=null&&c.id==id){it.remove();found=true;}}
    // With an id but no replacement, the contact is simply deleted.
    if(!found)throw new IllegalArgumentException("Contact no longer exists; reopen the list");if(replacement!=null)cp.contacts.add(new FieldCodeplug.Contact(name.trim(),replacement,type));cp.validate();return cp.jsonUnchecked().getJSONArray("contacts").toString();}
  public static JSONObject receiveGroups(Map<String,?> a,String text)throws Exception{
    // Splitting with limit -1 keeps empty parts, so "5," fails as non-numeric, while blank text
    // yields no IDs and sets an empty group list.
    String trimmed=text.trim();String[]parts=trimmed.isEmpty()?new String[0]:trimmed.split(",",-1);LinkedHashSet<Integer>ids=new LinkedHashSet<>();
    for(String part:parts){int id;try{id=Integer.parseInt(part.trim());}catch(NumberFormatException e){throw new IllegalArgumentException("Enter numeric group IDs separated by commas");}
      FieldChannel.range(id,1,16776415,"Receive group ID");ids.add(id);}
    // The cap applies after de-duplication: "9, 91, 9" keeps 9 and 91 in first-seen order.
    if(ids.size()>32)throw new IllegalArgumentException("At most 32 receive groups");
    FieldChannel c=MemoryIO.fromMemory(MemoryIO.capture(a,(String)a.get("selectedMemory"),(String)a.get("name"),(String)a.get("zone")));
    if(!c.digital)throw new IllegalArgumentException("Select a DMR channel first");
    c.receiveGroups=new int[ids.size()];int i=0;for(int id:ids)c.receiveGroups[i++]=id;c.validate();return MemoryIO.channelJson(c);}}
