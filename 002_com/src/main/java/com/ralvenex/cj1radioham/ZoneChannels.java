/*
 * Keeps channel memories as a JSON array string under "memories" in the "radio" preferences,
 * together with the selected memory id and the current name and zone. save captures the current
 * settings through MemoryIO, replaces or appends the memory by its id, and writes the list and
 * selection back. step and delete move the selection using next and select. Methods that change
 * the list are synchronized on the class, so their read-modify-write steps do not interleave
 * within the process, and failures are rethrown as IllegalStateException.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneChannels {
    private static final String[] INTS = {"id", "group", "cc", "slot", "volume", "squelch"};
    private static final int[] DEFAULTS = {888, 9, 1, 1, 8, 3};

    private static SharedPreferences prefs(Context c) { return c.getSharedPreferences("radio", Context.MODE_PRIVATE); }

    public static JSONArray all(Context context) {
        try {
            // Missing storage reads as empty; malformed storage throws rather than losing saved channels.
            return new JSONArray(prefs(context).getString("memories", "[]"));
        }  catch (JSONException e) { throw new IllegalStateException("Saved channels could not be read", e); }
    }

    /**
     * Seeds the list with one memory built from the current settings the first time, so step
     * always has an entry to work with.
     */
    public static void ensure(Context c) {
        if (!prefs(c).contains("memories")) save(c, prefs(c).getString("name", "Current channel"),
                prefs(c).getString("zone", "Local"), false);
    }

    /**
     * With edit true, the selected memory's id is reused and its entry is overwritten. Otherwise,
     * or when nothing is selected, a fresh UUID appends a new entry.
     */
    public static synchronized String save(Context context, String name, String zone, boolean edit) {
        try {
            if (name.trim().isEmpty() || zone.trim().isEmpty())
                throw new IllegalArgumentException("Name and zone are required");
            SharedPreferences p = prefs(context);
            String id = edit ? p.getString("selectedMemory", "") : "";
            if (id.isEmpty()) id = UUID.randomUUID().toString();
            JSONObject memory = MemoryIO.capture(p.getAll(), id, name, zone);
            JSONArray array = all(context), out = new JSONArray();
            boolean replaced = false;
            for (int i = 0; i < array.length(); i++) {
                JSONObject old = array.getJSONObject(i);
                if (old.getString("memoryId").equals(id)) { out.put(memory); replaced = true; }
                else out.put(old);
            }
            if (!replaced) out.put(memory);
            // MemoryIO.snapshot gets a copy of all preferences with this save's values applied,
            // before they are written.
            Map<String, Object> copy = new HashMap<>(p.getAll());
            copy.put("memories", out.toString());
            copy.put("selectedMemory", id);
            copy.put("channelDetails", memory.getJSONObject("fieldRadio").toString());
            copy.put("name", name.trim());
            copy.put("zone", zone.trim());
            // Snapshot the preferences as they will be after this save.
            MemoryIO.snapshot(copy);
            // apply writes in the background; the in-memory preferences update at once.
            p.edit().putString("channelDetails", memory.getJSONObject("fieldRadio").toString())
                    .putString("memories", out.toString()).putString("selectedMemory", id)
                    .putString("name", name.trim()).putString("zone", zone.trim()).apply();
            return id;
        } catch (Exception e) { throw new IllegalStateException(e.getMessage(), e); }
    }

    /**
     * Zone matching is exact and case-sensitive, and stored order is kept.
     */
    public static List<JSONObject> inZone(JSONArray all, String zone) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) { JSONObject m = all.getJSONObject(i);
            if (zone.equals(m.getString("zone"))) out.add(m); }
        return out;
    }

    /**
     * Only the sign of direction matters, and movement wraps around. With three channels, +1 from
     * index 2 gives (2+1+3)%3 = 0, and -1 from index 0 gives (0-1+3)%3 = 2. It returns null for
     * direction 0, for an empty zone, or when the only channel is already current.
     */
    public static JSONObject next(JSONArray all, String zone, String current, int direction) throws JSONException {
        if (direction == 0) return null;
        List<JSONObject> zoned = inZone(all, zone);
        if (zoned.isEmpty()) return null;
        int at = -1;
        for (int i = 0; i < zoned.size(); i++) if (zoned.get(i).getString("memoryId").equals(current)) at = i;
        // The current channel is not in this zone; start from its first or last channel.
        if (at < 0) return zoned.get(direction > 0 ? 0 : zoned.size() - 1);
        return zoned.size() == 1 ? null : zoned.get((at + (direction > 0 ? 1 : -1) + zoned.size()) % zoned.size());
    }

    /**
     * Returns false when there is nothing to move to, leaving the selection unchanged.
     */
    public static synchronized boolean step(Context context, int direction) {
        try {
            ensure(context); SharedPreferences p = prefs(context);
            JSONObject target = next(all(context), p.getString("zone", "Local"), p.getString("selectedMemory", ""), direction);
            if (target == null) return false;
            select(context, target); return true;
        } catch (Exception e) { throw new IllegalStateException(e.getMessage(), e); }
    }

    public static synchronized void select(Context c, JSONObject memory) {
        try { MemoryIO.selection(prefs(c).edit(), memory).apply();  }
        catch (Exception e) { throw new IllegalStateException(e.getMessage(), e); }
    }

    /**
     * Refuses when one or fewer channels are saved. An unknown id leaves the list unchanged,
     * though it is still rewritten.
     */
    public static synchronized void delete(Context c, String id) {
        try {
            JSONArray all = all(c), out = new JSONArray();
            if (all.length() <= 1) throw new IllegalArgumentException("Keep at least one saved channel");
            for (int i = 0; i < all.length(); i++) if (!id.equals(all.getJSONObject(i).getString("memoryId"))) out.put(all.getJSONObject(i));
            prefs(c).edit().putString("memories", out.toString()).apply();
            // If the deleted channel was selected, the first remaining channel becomes selected.
            if (id.equals(prefs(c).getString("selectedMemory", ""))) select(c, out.getJSONObject(0));
        } catch (Exception e) { throw new IllegalStateException(e.getMessage(), e); }
    }
}
