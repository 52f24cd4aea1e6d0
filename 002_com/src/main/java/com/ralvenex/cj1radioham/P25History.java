package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide P25 call log, newest entry first, kept as JSON in preferences. It holds the
 * application context, so no Activity is kept alive.
 */
final class P25History {
    private static P25History instance;
    private final SharedPreferences prefs;
    private JSONArray calls;
    volatile long revision;

    static synchronized P25History get(Context context){
        if(instance==null)instance=new P25History(context.getApplicationContext());
        return instance;
    }

    private P25History(Context context){
        prefs=context.getSharedPreferences("p25-history",Context.MODE_PRIVATE);
        // Unparseable stored data starts an empty log.
        try{calls=new JSONArray(prefs.getString("calls","[]"));}catch(Exception e){calls=new JSONArray();}
    }

    /** Source and target are the radio id and talkgroup of the call, kept as call and reflector. */
    synchronized void begin(int source,int target){
        try{
            JSONArray next=new JSONArray();
            next.put(new JSONObject().put("call",String.valueOf(source)).put("reflector","TG "+target)
                .put("time",System.currentTimeMillis()));
            // Keeps at most 100 entries: the new one plus 99 older ones.
            for(int i=0;i<Math.min(99,calls.length());i++)next.put(calls.get(i));
            calls=next;
            save();
        }catch(Exception ignored){}
    }

    synchronized JSONArray entries(){
        // Returns a copy made through a string round trip, so callers cannot change the stored
        // list.
        try{return new JSONArray(calls.toString());}
        catch(Exception e){return new JSONArray();}
    }

    private void save(){
        // The panel reads revision without the lock to decide when to redraw.
        revision++;
        prefs.edit().putString("calls",calls.toString()).apply();
    }
}
