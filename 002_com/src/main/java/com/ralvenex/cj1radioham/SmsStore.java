/*
 * Keeps the newest 200 SMS entries in memory, newest first, and writes them as a JSON array to
 * shared preferences after every change. One process-wide instance loads the stored list on first
 * use, adjusting statuses left from a previous run. Callers add entries, update status by id, mark
 * conversations read and take list copies, all under the instance lock.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Persistent, bounded history of sent and received SMS. */
public final class SmsStore {
    public static final class Entry {
        public long id;
        public long time;
        public boolean outgoing;
        public boolean unread;
        public int type;
        public int peer;
        public int format;
        public boolean confirmed;
        public String text = "", status = "", channel = "";

        JSONObject json() throws Exception {
            JSONObject o = new JSONObject();
            o.put("id", id); o.put("time", time); o.put("peer", peer);
            o.put("type", type); o.put("format", format);
            o.put("outgoing", outgoing); o.put("unread", unread);
            o.put("confirmed", confirmed); o.put("text", text);
            o.put("status", status); o.put("channel", channel);
            return o;
        }
    }

    private static SmsStore instance;
    private final SharedPreferences prefs;
    private final ArrayList<Entry> rows = new ArrayList<>();
    private long next, revision;

    public static synchronized SmsStore get(Context context) {
        // Built from the application context, so the instance is not tied to whichever component
        // first calls get().
        if (instance == null) instance = new SmsStore(context.getApplicationContext());
        return instance;
    }

    private SmsStore(Context context) {
        prefs = context.getSharedPreferences("dmr-sms", Context.MODE_PRIVATE);
        // Ids start from the current time or the largest loaded id, whichever is greater, so ids
        // from add() stay above every stored one.
        next = System.currentTimeMillis();
        try {
            JSONArray array = new JSONArray(prefs.getString("messages", "[]"));
            // Only the first 200 stored entries load; a malformed entry ends loading there,
            // keeping the earlier ones, and the save() below rewrites storage with just those.
            for (int i = 0; i < Math.min(200, array.length()); i++) {
                JSONObject o = array.getJSONObject(i);
                Entry e = new Entry();
                e.id = o.getLong("id"); e.time = o.getLong("time");
                e.peer = o.getInt("peer"); e.type = o.getInt("type");
                e.format = o.optInt("format");
                e.outgoing = o.optBoolean("outgoing");
                e.unread = o.optBoolean("unread");
                // Entries stored without a confirmed field load as confirmed, and a missing format
                // loads as 0.
                e.confirmed = o.optBoolean("confirmed", true);
                e.text = o.getString("text"); e.status = o.optString("status");
                if ("Delivery confirmed".equals(e.status)) {
                    e.status = "Radio acknowledged · display unverified";
                }
                e.channel = o.optString("channel");
                // Outgoing messages left in a pending status from a previous run are marked as
                // unknown.
                if (e.outgoing && ("Preparing".equals(e.status) ||
                        "Accepted · awaiting result".equals(e.status))) {
                    e.status = "Delivery unknown · app restarted";
                }
                rows.add(e); next = Math.max(next, e.id);
            }
        } catch (Exception ignored) {}
        // Saves once so rewritten statuses and any trimming are persisted immediately.
        save();
    }

    /**
     * Returns a new list so callers can iterate without holding the lock; the Entry objects
     * themselves are shared.
     */
    public synchronized List<Entry> entries() { return new ArrayList<>(rows); }

    /** Increments on every save. */
    public synchronized long revision() { return revision; }

    public synchronized int unread() {
        int count = 0;
        for (Entry row : rows) if (row.unread) count++;
        return count;
    }

    public synchronized Entry add(boolean outgoing, int type, int peer,
            String text, int format, boolean confirmed, String channel) {
        Entry row = new Entry();
        // Pre-increment makes each id one above the last, e.g. next 1000 gives id 1001.
        row.id = ++next; row.time = System.currentTimeMillis();
        row.outgoing = outgoing; row.type = type; row.peer = peer;
        row.text = text; row.format = format; row.confirmed = confirmed;
        row.channel = channel; row.unread = !outgoing;
        row.status = outgoing ? "Preparing" : "Received";
        // New entries go to index 0, and the oldest are dropped from the end once the list passes
        // 200.
        rows.add(0, row);
        while (rows.size() > 200) rows.remove(rows.size() - 1);
        save(); return row;
    }

    public synchronized void status(long id, String status) {
        // Only the first row with that id changes; an unknown id leaves storage and revision
        // untouched.
        for (Entry row : rows) if (row.id == id) { row.status = status; save(); break; }
    }

    /**
     * Clears the unread flag on every message of one conversation, matched by type and peer,
     * saving only if a flag changed.
     */
    public synchronized void read(int type, int peer) {
        boolean changed = false;
        for (Entry row : rows) {
            if (row.type == type && row.peer == peer && row.unread) {
                row.unread = false; changed = true;
            }
        }
        if (changed) save();
    }

    public synchronized void clear() { rows.clear(); save(); }

    private void save() {
        // The revision rises even when serialization fails, so a caller comparing revisions may
        // reload an unchanged list.
        ++revision;
        try {
            JSONArray array = new JSONArray();
            for (Entry row : rows) array.put(row.json());
            // apply() writes asynchronously; the in-memory rows are already current when it
            // returns.
            prefs.edit().putString("messages", array.toString()).apply();
        } catch (Exception ignored) {}
    }
}
