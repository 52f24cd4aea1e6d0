/*
 * Rewrites the 32 receive-group slots of a 163-byte DMR channel record, working on a clone of the
 * input. The slots are stored little-endian from offset 12. selectedOnly keeps just the selected
 * talkgroup, and expand merges saved slots, the selected talkgroup and temporary IDs into one
 * ordered list.
 */
package com.ralvenex.cj1radioham;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DmrMonitor {
  public static final class Plan { public final byte[] payload; public final int groups;
    private Plan(byte[] payload,int groups){this.payload=payload;this.groups=groups;} }
  private DmrMonitor(){}
  public static byte[] selectedOnly(byte[] source) {
    if(source==null||source.length!=163)throw new IllegalArgumentException("DMR channel required");
    byte[]p=source.clone();ByteBuffer b=ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
    for(int slot=0;slot<32;slot++)b.putInt(12+slot*4,0);
    // Byte 144 equal to 1 marks a selected talkgroup at offset 140; without it every slot stays
    // zero.
    if((source[144]&0xff)==1){int tg=b.getInt(140);if(tg<1||tg>16776415)throw new IllegalArgumentException("Invalid selected talkgroup");b.putInt(12,tg);}
    return p;
  }

  public static Plan expand(byte[] source,int[] temporary) {
    if(source==null||source.length!=163)throw new IllegalArgumentException("DMR channel required");
    ByteBuffer in=ByteBuffer.wrap(source).order(ByteOrder.LITTLE_ENDIAN);
    LinkedHashSet<Integer>ids=new LinkedHashSet<>();
    for(int slot=0;slot<32;slot++){int id=in.getInt(12+slot*4);if(id!=0)add(ids,id);}
    if((source[144]&0xff)==1)add(ids,in.getInt(140));
    // The order is saved slots, then the selected talkgroup, then temporary IDs, each kept at its
    // first position. For example, slots 91, selected 91 and temporary 9 give 91 and 9, so groups
    // is 2.
    for(int id:temporary)add(ids,id);
    if(ids.isEmpty())throw new IllegalArgumentException("Save a group contact before enabling DMR monitor");
    if(ids.size()>32)throw new IllegalArgumentException("DMR monitor supports 32 groups; reduce saved group contacts ("+ids.size()+" found)");
    byte[]p=source.clone();ByteBuffer out=ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
    for(int slot=0;slot<32;slot++)out.putInt(12+slot*4,0);int slot=0;for(int id:ids)out.putInt(12+slot++*4,id);
    return new Plan(p,ids.size());}
  private static void add(Set<Integer>ids,int id){if(id<1||id>16776415)throw new IllegalArgumentException("Invalid receive group ID: "+id);ids.add(id);}
}
