/*
 * Keeps a persisted, newest-first list of heard calls as JSON in shared preferences, through one
 * app-wide instance. begin prepends an entry and text updates the newest one. Each save bumps
 * revision so a screen knows when to reload the copy that entries returns.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

final class YsfHistory {
    private static YsfHistory instance;
    private final SharedPreferences prefs;
    private JSONArray calls;
    volatile long revision;

    /**
     * The application context keeps the singleton from holding an activity.
     */
    static synchronized YsfHistory get(Context context){
        if(instance==null)instance=new YsfHistory(context.getApplicationContext());
        return instance;
    }

    private YsfHistory(Context context){
        prefs=context.getSharedPreferences("ysf-history",Context.MODE_PRIVATE);
        // Unparseable stored JSON starts an empty list.
        try{calls=new JSONArray(prefs.getString("calls","[]"));}catch(Exception e){calls=new JSONArray();}
    }

    synchronized void begin(String call,String reflector,char type){
        try{
            JSONArray next=new JSONArray();
            next.put(new JSONObject().put("call",call).put("reflector",reflector)
                .put("time",System.currentTimeMillis()).put("text",""));
            // Keeps at most 99 older entries, so the list caps at 100.
            for(int i=0;i<Math.min(99,calls.length());i++)next.put(calls.get(i));
            calls=next;
            save();
        }catch(Exception ignored){}
    }

    synchronized void text(String value){
        try{
            // Saves only when the newest entry's text actually changes.
            if(calls.length()>0&&!calls.getJSONObject(0).optString("text").equals(value)){
                calls.getJSONObject(0).put("text",value);
                save();
            }
        }catch(Exception ignored){}
    }

    synchronized JSONArray entries(){
        // Reparsing returns a separate copy, so callers cannot alter the shared list.
        try{return new JSONArray(calls.toString());}
        catch(Exception e){return new JSONArray();}
    }

    private void save(){
        revision++;
        // apply writes asynchronously; revision is volatile, so readers outside the lock see the
        // bump.
        prefs.edit().putString("calls",calls.toString()).apply();
    }
}
