/*
 * Keeps an in-memory list of radio activity, newest first and capped at LIMIT, with at most one
 * open entry that later reports can modify. begin opens an entry at index 0 and end closes it.
 * caller fills in or splits the open digital entry, and analogMdc labels a recent analog entry or
 * records a zero-length one. entries hands out copies, while json and load save and restore the
 * list.
 */
package com.ralvenex.cj1radioham;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Bounded activity log, newest entry first. */
public final class CallLog {
    public static final int LIMIT = 200;

    /**
     * One transmission. key is unique and increasing, time and end are the start and end times,
     * source 0 means no caller yet, and type -1 means no call type set.
     */
    public static final class Entry {
        public long key, time, end, frequency;
        public int source, destination, type = -1;
        public boolean digital;
        public String channel = "", contact = "", group = "";

        Entry copy() {
            Entry c = new Entry();
            c.key = key;
            c.time = time;
            c.end = end;
            c.frequency = frequency;
            c.source = source;
            c.destination = destination;
            c.type = type;
            c.digital = digital;
            c.channel = channel;
            c.contact = contact;
            c.group = group;
            return c;
        }

        JSONObject json() throws JSONException {
            return new JSONObject().put("key", key).put("time", time)
                    .put("end", end).put("frequency", frequency)
                    .put("source", source).put("destination", destination)
                    .put("type", type).put("digital", digital)
                    .put("channel", channel).put("contact", contact)
                    .put("group", group);
        }
    }

    /**
     * Index 0 is the newest entry; active, when set, is the entry begun last and not yet ended.
     */
    private final ArrayList<Entry> entries = new ArrayList<>();
    private Entry active;
    /**
     * Highest key handed out or loaded; it is never lowered, not even by clear.
     */
    private long next;

    /**
     * Copies every entry, so callers cannot change the stored log.
     */
    public List<Entry> entries() {
        ArrayList<Entry> out = new ArrayList<>();
        for (Entry entry : entries) out.add(entry.copy());
        return out;
    }

    public boolean begin(long time, boolean digital, String channel,
                         long frequency) {
        // Only one entry can be open at a time; a second begin is refused and returns false.
        if (active != null) return false;
        Entry entry = new Entry();
        // Keys stay unique even for equal or backwards times: two begins at time 1000 get keys
        // 1000 and 1001.
        entry.key = Math.max(time, ++next);
        next = entry.key;
        entry.time = time;
        entry.digital = digital;
        entry.channel = channel;
        entry.frequency = frequency;
        entries.add(0, entry);
        active = entry;
        while (entries.size() > LIMIT) entries.remove(entries.size() - 1);
        return true;
    }

    public boolean end(long time) {
        if (active == null) return false;
        // The end time is clamped so it never precedes the start time.
        active.end = Math.max(active.time, time);
        active = null;
        return true;
    }

    public boolean caller(long time, int source, int destination, int type,
                          String contact, String group) {
        // Applies only to an open digital entry, with a source in range and a type of 0–2; returns
        // true when the entry changed.
        if (active == null || !active.digital || source < 1
                || source > 16_776_415 || type < 0 || type > 2) return false;
        // A different source or type, or a different nonzero destination, means a new call. The
        // current entry closes at time and a fresh one opens on the same channel and frequency.
        // For example, an open call from 1234 to 91 followed by a report from 5678 gives two
        // entries.
        if (active.source > 0 && (active.source != source
                || active.type != type
                || destination > 0 && active.destination > 0
                && active.destination != destination)) {
            String channel = active.channel;
            long frequency = active.frequency;
            end(time);
            begin(time, true, channel, frequency);
        }
        // A report with no destination keeps the destination already known, and its group too
        // unless a group was given.
        if (destination == 0 && active.destination > 0) {
            destination = active.destination;
            group = group.isEmpty() ? active.group : group;
        }
        // An identical repeat report changes nothing and returns false.
        if (active.source == source && active.destination == destination
                && active.type == type && active.contact.equals(contact)
                && active.group.equals(group)) return false;
        active.source = source;
        active.destination = destination;
        active.type = type;
        active.contact = contact;
        active.group = group;
        return true;
    }

    public boolean analogMdc(long time, String channel, long frequency,
                             String contact) {
        // Attaches an MDC contact to the open analog entry if it is on this channel and frequency.
        Entry entry = active != null && !active.digital
                && active.frequency == frequency
                && active.channel.equals(channel) ? active : null;
        // Otherwise the newest entry qualifies if it matches and started or ended under 2000 ms
        // ago. For example, an entry that ended at 10000 takes an MDC heard at 11500.
        if (entry == null && !entries.isEmpty()) {
            Entry latest = entries.get(0);
            if (!latest.digital && latest.frequency == frequency
                    && latest.channel.equals(channel)
                    && time - Math.max(latest.time, latest.end) < 2_000)
                entry = latest;
        }
        if (entry == null) {
            // With a different entry still open, nothing is recorded. With none open, a
            // zero-length analog entry is created to hold the contact.
            if (active != null) return false;
            begin(time, false, channel, frequency);
            entry = active;
            end(time);
        }
        if (entry.contact.equals(contact)) return false;
        entry.contact = contact;
        return true;
    }

    public void clear() {
        entries.clear();
        active = null;
    }

    public JSONArray json() throws JSONException {
        JSONArray out = new JSONArray();
        for (Entry entry : entries) out.put(entry.json());
        return out;
    }

    /**
     * The text is parsed before the log is cleared, so unparseable text leaves the log unchanged.
     * An element missing key, time, frequency or digital throws after the log has been partly
     * refilled. Any open entry is dropped, and at most LIMIT items are read.
     */
    public void load(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        entries.clear();
        active = null;
        for (int i = 0; i < Math.min(array.length(), LIMIT); i++) {
            JSONObject object = array.getJSONObject(i);
            Entry entry = new Entry();
            entry.key = object.getLong("key");
            entry.time = object.getLong("time");
            entry.end = object.optLong("end");
            entry.frequency = object.getLong("frequency");
            entry.source = object.optInt("source");
            entry.destination = object.optInt("destination");
            entry.type = object.optInt("type", -1);
            entry.digital = object.getBoolean("digital");
            entry.channel = object.optString("channel");
            entry.contact = object.optString("contact");
            entry.group = object.optString("group");
            entries.add(entry);
            // Raising next keeps keys from later begin calls above every loaded key.
            next = Math.max(next, entry.key);
        }
    }
}
