/*
 * Keeps up to 100 call records, newest first, as one JSON string in SharedPreferences, through a
 * single instance per application. begin adds a record at the front, text sets the text of the
 * newest record, and entries hands out a copy. Each save raises revision, so views can tell
 * whether they need to redraw.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/** Persistent D-STAR call history. */
final class DstarHistory {
    private static DstarHistory instance;
    private final SharedPreferences prefs;
    private JSONArray calls;
    /**
     * Volatile because DstarPanel reads it without taking this object's lock.
     */
    volatile long revision;

    static synchronized DstarHistory get(Context context) {
        if (instance == null) instance = new DstarHistory(context.getApplicationContext());
        return instance;
    }

    private DstarHistory(Context context) {
        prefs = context.getSharedPreferences("dstar-history", Context.MODE_PRIVATE);
        // Stored JSON that is missing or cannot be parsed gives an empty history and does not
        // cause an error.
        try { calls = new JSONArray(prefs.getString("calls", "[]")); }
        catch (Exception e) { calls = new JSONArray(); }
    }

    synchronized void begin(String call, String reflector, char module) {
        try {
            JSONArray next = new JSONArray();
            next.put(new JSONObject().put("call", call)
                    .put("reflector", reflector + " " + module)
                    .put("time", System.currentTimeMillis()).put("text", ""));
            // Keeps at most 99 older records, so the list holds at most 100; with 100 stored, the
            // oldest is dropped.
            for (int index = 0; index < Math.min(99, calls.length()); index++) next.put(calls.get(index));
            calls = next; save();
        } catch (Exception ignored) { }
    }

    synchronized void text(String value) {
        try {
            // Skips the save when the text is unchanged, so repeated identical updates neither
            // write nor raise revision.
            if (calls.length() > 0 && !calls.getJSONObject(0).optString("text").equals(value)) {
                calls.getJSONObject(0).put("text", value); save();
            }
        } catch (Exception ignored) { }
    }

    synchronized JSONArray entries() {
        // Round-trips through a string so callers get a deep copy and cannot change the stored
        // records.
        try { return new JSONArray(calls.toString()); }
        catch (Exception e) { return new JSONArray(); }
    }

    private void save() {
        revision++;
        // apply() writes in the background, so a save that fails is not reported.
        prefs.edit().putString("calls", calls.toString()).apply();
    }
}
