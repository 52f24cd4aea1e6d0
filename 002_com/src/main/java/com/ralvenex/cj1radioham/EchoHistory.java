/*
 * Keeps a newest-first list of EchoLink call records as one JSON array in private shared
 * preferences, with a single process-wide instance. Each change rewrites the whole array and bumps
 * revision, which readers compare to skip work when nothing has changed.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

final class EchoHistory {
    private static EchoHistory instance;
    private final SharedPreferences prefs;
    private JSONArray calls;
    volatile long revision;

    static synchronized EchoHistory get(Context context) {
        if (instance == null) instance = new EchoHistory(context.getApplicationContext());
        return instance;
    }

    private EchoHistory(Context context) {
        prefs = context.getSharedPreferences("echolink-history", Context.MODE_PRIVATE);
        try {
            // Unreadable stored JSON falls back to an empty history instead of failing.
            calls = new JSONArray(prefs.getString("calls", "[]"));
        } catch (Exception ignored) {
            calls = new JSONArray();
        }
    }
    synchronized void begin(String call, String reflector, char service) {
        try {
            JSONArray next = new JSONArray();
            next.put(new JSONObject().put("call", call).put("reflector", reflector)
                    .put("time", System.currentTimeMillis()).put("text", ""));
            // The new record plus at most 99 older ones caps the list at 100.
            for (int i = 0; i < Math.min(99, calls.length()); i++) next.put(calls.get(i));
            calls = next;
            save();
        } catch (Exception ignored) {
        }
    }

    synchronized void text(String message) {
        try {
            // Only the newest record is edited, and only when its text differs, so a repeated
            // message causes no write.
            if (calls.length() > 0 && !calls.getJSONObject(0).optString("text").equals(message)) {
                calls.getJSONObject(0).put("text", message);
                save();
            }
        } catch (Exception ignored) {
        }
    }

    synchronized JSONArray entries() {
        try {
            // Returns a deep copy by reparsing, so callers can't change the shared array.
            return new JSONArray(calls.toString());
        } catch (Exception ignored) {
            return new JSONArray();
        }
    }
    private void save() {
        revision++;
        prefs.edit().putString("calls", calls.toString()).apply();
    }
}
