/*
 * Keeps at most 100 recent M17 calls, newest first, as a JSON array in the "m17-history"
 * preferences, with one shared instance per process. begin adds a call at the front and text
 * updates the newest one. Each save bumps the volatile revision so other threads can notice
 * changes without taking the lock.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

final class M17History {

    private static M17History instance;

    private final SharedPreferences prefs;
    private JSONArray calls;
    volatile long revision;

    static synchronized M17History get(Context context) {
        if (instance == null)
            instance = new M17History(context.getApplicationContext());
        return instance;
    }

    private M17History(Context context) {
        prefs = context.getSharedPreferences("m17-history", Context.MODE_PRIVATE);
        try {
            calls = new JSONArray(prefs.getString("calls", "[]"));
        }
        catch (Exception e) {
            calls = new JSONArray();
        }
    }

    /**
     * Rebuilds the array with the new call first, followed by at most 99 older entries. Any
     * failure leaves the history unchanged.
     */
    synchronized void begin(String call, String reflector, char module) {
        try {
            JSONArray next = new JSONArray();
            next.put(new JSONObject().put("call", call)
                    .put("reflector", reflector + " " + module)
                    .put("time", System.currentTimeMillis()).put("text", ""));
            for (int i = 0; i < Math.min(99, calls.length()); i++)
                next.put(calls.get(i));
            calls = next;
            save();
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Writes only when the newest entry exists and its text actually differs.
     */
    synchronized void text(String text) {
        try {
            if (calls.length() > 0 && !calls.getJSONObject(0).optString("text")
                    .equals(text)) {
                calls.getJSONObject(0).put("text", text);
                save();
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Returns a copy made by re-parsing the JSON, so callers cannot change the stored array.
     */
    synchronized JSONArray entries() {
        try {
            return new JSONArray(calls.toString());
        }
        catch (Exception e) {
            return new JSONArray();
        }
    }

    /**
     * apply writes in the background and does not report failures.
     */
    private void save() {
        ++revision;
        prefs.edit().putString("calls", calls.toString()).apply();
    }

}
