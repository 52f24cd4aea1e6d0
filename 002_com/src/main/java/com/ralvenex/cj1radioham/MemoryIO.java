/*
 * Converts between the flat "radio" preferences and the FieldCodeplug and FieldChannel model. The
 * preferences hold the selected channel's fields plus JSON strings for memories, contacts and
 * zones. Each stored memory has summary fields and an optional "fieldRadio" object with the full
 * channel. fromMemory decodes that object and overlays the summary fields, so the summary always
 * wins. Imports go through parse or preview to a Preview, then apply backs up the current memories
 * with AtomicFile and rewrites the preferences, restoring the old values if the commit fails.
 * Export rebuilds the codeplug from the preferences and can narrow it to a zone or group.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts saved memories in SharedPreferences to and from {@link FieldCodeplug}
 * for import, export and backup.
 */
public final class MemoryIO {
    /**
     * Export limit, checked against the UTF-8 byte length of the indented JSON text.
     */
    public static final int MAX_BYTES = 1_000_000;

    private static SharedPreferences prefs(Context c) { return c.getSharedPreferences("radio", Context.MODE_PRIVATE); }
    /**
     * Only Number values count; a value stored as the String "5" yields the fallback, and a Long
     * is narrowed with intValue.
     */
    private static int num(Map<String, ?> memory, String key, int fallback) {
        Object value = memory.get(key); return value instanceof Number ? ((Number) value).intValue() : fallback;
    }
    private static long hz(Map<String, ?> m, String key, long fallback) {
        Object v = m.get(key); return v instanceof Number ? ((Number) v).longValue() : fallback;
    }
    private static String str(Map<String, ?> m, String key, String fallback) {
        Object v = m.get(key); return v instanceof String ? (String) v : fallback;
    }

    /**
     * The codeplug gets only the global settings, with defaults 888, 8, 3 and 60 when the keys are
     * missing; channels and contacts are added by callers.
     */
    private static FieldCodeplug settings(Map<String, ?> m) {
        FieldCodeplug plug = new FieldCodeplug();
        plug.localId = num(m, "id", 888); plug.volume = num(m, "volume", 8);
        plug.mic = num(m, "mic", 3); plug.timeout = num(m, "timeout", 60);
        return plug;
    }
    /**
     * A one-channel codeplug is used to reuse its serializer, and the single entry of its
     * "channels" array is returned.
     */
    static JSONObject channelJson(FieldChannel channel) throws Exception {
        FieldCodeplug plug = new FieldCodeplug(); plug.channels.add(channel); plug.selectedId = channel.id;
        return plug.jsonUnchecked().getJSONArray("channels").getJSONObject(0);
    }
    /**
     * The channel is wrapped in a minimal version-1 document with default settings, its own zone
     * and no contacts, so FieldCodeplug.parse decodes it with the same rules as a full import. The
     * JSON must contain string "id" and "zone" fields.
     */
    static FieldChannel decode(JSONObject json) throws Exception {
        return FieldCodeplug.parse(new JSONObject().put("format", "cj1-lab-codeplug").put("version", 1)
                .put("settings", new JSONObject().put("localId", 888).put("volume", 8).put("mic", 3).put("timeout", 60))
                .put("selectedId", json.getString("id"))
                .put("zones", new JSONArray().put(json.getString("zone")))
                .put("channels", new JSONArray().put(json))
                .put("contacts", new JSONArray()).toString()).channels.get(0);
    }
    /**
     * memoryId, name, zone, rx, tx and mode are required and always override the snapshot. Group,
     * cc, slot and squelch override it only when present.
     */
    static FieldChannel fromMemory(JSONObject memory) throws Exception {
        boolean radioSnapshot = memory.has("fieldRadio");
        FieldChannel channel = radioSnapshot ? decode(memory.getJSONObject("fieldRadio")) : new FieldChannel();
        int previousRx = channel.rxSlot;
        channel.id = memory.getString("memoryId"); channel.name = memory.getString("name");
        channel.zone = memory.getString("zone"); channel.rxHz = memory.getLong("rx");
        channel.txHz = memory.getLong("tx"); channel.digital = "DMR".equals(memory.getString("mode"));
        channel.contactId = memory.optInt("group", channel.contactId);
        channel.colorCode = memory.optInt("cc", channel.colorCode);
        channel.rxSlot = memory.optInt("slot", channel.rxSlot);
        channel.squelch = memory.optInt("squelch", channel.squelch);
        // A plain memory transmits on its receive slot and listens to its contact in all five
        // receive groups. With a snapshot, txSlot follows only a changed slot. For example,
        // snapshot rx 1 and tx 2 with memory slot 1 keeps tx 2, while memory slot 2 gives tx 2
        // through the overlay.
        if (!radioSnapshot) {
            channel.receiveOnly = false; channel.txSlot = channel.rxSlot;
            channel.receiveGroups = new int[]{channel.contactId, channel.contactId, channel.contactId, channel.contactId, channel.contactId};
        } else if (channel.rxSlot != previousRx) channel.txSlot = channel.rxSlot;
        channel.validate();
        return channel;
    }
    /**
     * Defaults are FM and 446 MHz for both rx and tx when the live map lacks them.
     */
    public static JSONObject capture(Map<String, ?> m, String id, String name, String zone) throws Exception {
        JSONObject out = new JSONObject().put("memoryId", id).put("name", name.trim()).put("zone", zone.trim())
                .put("mode", str(m, "mode", "FM")).put("rx", hz(m, "rx", 446_000_000L))
                .put("tx", hz(m, "tx", 446_000_000L));
        String[] keys = {"id", "group", "cc", "slot", "volume", "squelch"};
        int[] fallbacks = {888, 9, 1, 1, 8, 3};
        // Copy the numeric settings, falling back to defaults for missing keys.
        for (int i = 0; i < keys.length; i++) out.put(keys[i], num(m, keys[i], fallbacks[i]));
        String details = str(m, "channelDetails", "");
        // A "channelDetails" value that is not valid JSON throws here. When it is valid it seeds
        // fieldRadio, and the next line replaces fieldRadio with the channel after overlay and
        // validation.
        if (!details.isEmpty()) out.put("fieldRadio", new JSONObject(details));
        out.put("fieldRadio", channelJson(fromMemory(out)));
        return out;
    }

    /** Selects a talkgroup on the current DMR simplex channel. */
    public static JSONObject simplexTalkgroup(Map<String, ?> m, int id) throws Exception {
        return simplexContact(m, id, 1);
    }

    /**
     * Builds a validated copy of the current channel with a new contact and call type. It only
     * returns the channel's JSON and writes nothing. The channel must be DMR with equal rx and tx,
     * callType must be 0 or 1, and contactId is checked against 1 to 16776415.
     */
    public static JSONObject simplexContact(Map<String, ?> m, int contactId, int callType) throws Exception {
        JSONObject logical = capture(m, str(m, "selectedMemory", "live"), str(m, "name", "Current channel"), str(m, "zone", "Local"));
        FieldChannel channel = fromMemory(logical);
        if (!channel.digital || channel.rxHz != channel.txHz)
            throw new IllegalArgumentException("Quick talkgroup selection is available on DMR simplex channels");
        if (callType != 0 && callType != 1)
            throw new IllegalArgumentException("Choose Talkgroup or Private");
        FieldChannel.range(contactId, 1, 16776415, "DMR ID");
        channel.contactId = contactId; channel.callType = callType; channel.validate();
        return channelJson(channel);
    }
    /**
     * Read-only bundle of what tuning needs; payload is produced by the channel from the
     * codeplug's local ID, volume and mic values.
     */
    public static final class Tuning {
        public final boolean digital, receiveOnly;
        public final int volume, mic, timeout;
        public final byte[] payload;
        Tuning(FieldChannel channel, FieldCodeplug plug) {
            digital = channel.digital; receiveOnly = channel.receiveOnly;
            volume = plug.volume; mic = plug.mic; timeout = plug.timeout;
            payload = channel.payload(plug.localId, plug.volume, plug.mic);
        }
    }
    /** Validates the current channel and settings and builds its payload. */
    public static Tuning tuning(Map<String, ?> m) throws Exception {
        // The whole codeplug is validated with this channel as its only entry, so a bad global
        // setting also stops tuning.
        FieldCodeplug plug = settings(m);
        FieldChannel channel = fromMemory(capture(m, str(m, "selectedMemory", "live"), str(m, "name", "Current channel"), str(m, "zone", "Local")));
        plug.channels.add(channel); plug.selectedId = channel.id;
        plug.validate(); return new Tuning(channel, plug);
    }
    /**
     * Missing memories, contacts or zones keys read as empty arrays. If "selectedMemory" is
     * absent, the selection falls back to the first channel, or "" when there are no memories; one
     * bad memory or contact makes the whole snapshot throw.
     */
    static FieldCodeplug snapshot(Map<String, ?> m) throws Exception {
        FieldCodeplug plug = settings(m);
        JSONArray memories = new JSONArray(str(m, "memories", "[]"));
        for (int i = 0; i < memories.length(); i++) plug.channels.add(fromMemory(memories.getJSONObject(i)));
        JSONArray contacts = new JSONArray(str(m, "contacts", "[]"));
        for (int i = 0; i < contacts.length(); i++) { JSONObject c = contacts.getJSONObject(i); plug.contacts.add(new FieldCodeplug.Contact(c.getString("name"), c.getInt("id"), c.getInt("type"))); }
        JSONArray zones = new JSONArray(str(m, "zones", "[]"));
        for (int i = 0; i < zones.length(); i++) plug.zoneNames.add(zones.getString(i));
        plug.selectedId = str(m, "selectedMemory", plug.channels.isEmpty() ? "" : plug.channels.get(0).id);
        plug.validate(); return plug;
    }
    /**
     * Returns the IDs of type-1 contacts in stored order. Every contact is validated first, so one
     * invalid entry fails the call.
     */
    public static int[] groupContacts(Map<String, ?> m) throws Exception {
        JSONArray values = new JSONArray(str(m, "contacts", "[]")); java.util.ArrayList<Integer> groups = new java.util.ArrayList<>();
        for (int i = 0; i < values.length(); i++) { JSONObject c = values.getJSONObject(i); FieldCodeplug.Contact contact = new FieldCodeplug.Contact(c.getString("name"), c.getInt("id"), c.getInt("type")); contact.validate(); if (contact.type == 1) groups.add(contact.id); }
        int[] out = new int[groups.size()]; for (int i = 0; i < out.length; i++) out[i] = groups.get(i); return out;
    }
    /**
     * Checked exceptions are rethrown unchecked, keeping the original message and cause.
     */
    public static List<String> zones(Context c) {
        try { return snapshot(prefs(c).getAll()).zones(); }
        catch (Exception e) { throw new IllegalStateException(e.getMessage(), e); }
    }
    /**
     * split records that oversized zones were divided during parsing; the counts describe the plug
     * to be applied.
     */
    public static final class Preview { final FieldCodeplug plug; public final boolean split; public final int zones, channels, contacts;
        Preview(FieldCodeplug p, boolean split) { plug = p; this.split = split; zones = p.zones().size(); channels = p.channels.size(); contacts = p.contacts.size(); } }

    /**
     * A strict parse is tried first and re-parsed with zone splitting only on
     * ZoneCapacityException; every other error propagates.
     */
    public static Preview parse(String text) throws Exception {
        try { return new Preview(FieldCodeplug.parse(text), false); }
        catch (FieldCodeplug.ZoneCapacityException e) { return new Preview(FieldCodeplug.splitOversizedZones(text), true); }
    }
    /**
     * An empty-zone bundle, the shape export writes when no channels remain, must be version 1
     * with zero channels. Its zones are added to the current stored codeplug, skipping names
     * already present, so the preview holds every existing channel plus the new zones.
     */
    public static Preview preview(Context c, String text) throws Exception {
        JSONObject u = new JSONObject(text);
        if (!"field-radio-zone-bundle".equals(u.optString("format"))) return parse(text);
        if (u.getInt("version") != 1 || u.getJSONArray("channels").length() != 0) throw new IllegalArgumentException("Invalid empty-zone bundle");
        FieldCodeplug plug = snapshot(prefs(c).getAll());
        JSONArray zones = u.getJSONArray("zones");
        for (int i = 0; i < zones.length(); i++) if (!plug.zones().contains(zones.getString(i))) plug.addZone(zones.getString(i));
        plug.validate(); return new Preview(plug, false);
    }
    /**
     * A non-null zone or group narrows the export through FieldCodeplugOps.subset. If that leaves
     * no channels, only the zone names are written as a bundle that preview accepts.
     */
    public static String export(Context c, String zone, String group) throws Exception {
        FieldCodeplug live = snapshot(prefs(c).getAll());
        if (zone != null || group != null) live = FieldCodeplugOps.subset(live, zone, group);
        String text = (live.channels.isEmpty()
                ? new JSONObject().put("format", "field-radio-zone-bundle").put("version", 1)
                        .put("zones", new JSONArray(live.zoneNames)).put("channels", new JSONArray())
                : live.json()).toString(2);
        if (text.getBytes("UTF-8").length > MAX_BYTES) throw new IllegalArgumentException("Export exceeds 1 MB");
        return text;
    }
    public static String read(InputStream in) throws IOException { return FieldCodeplug.read(in); }
    /**
     * Inverse of fromMemory. The codeplug's local ID and volume are repeated in every memory, and
     * fieldRadio holds the full channel.
     */
    static JSONObject memory(FieldChannel channel, FieldCodeplug plug) throws Exception {
        return new JSONObject().put("memoryId", channel.id).put("name", channel.name).put("zone", channel.zone)
                .put("mode", channel.digital ? "DMR" : "FM").put("rx", channel.rxHz).put("tx", channel.txHz)
                .put("id", plug.localId).put("group", channel.contactId).put("cc", channel.colorCode)
                .put("slot", channel.rxSlot).put("volume", plug.volume).put("squelch", channel.squelch)
                .put("fieldRadio", channelJson(channel));
    }

    /**
     * Copies the chosen memory into the flat keys that describe the selected channel. fromMemory
     * runs first, so the memory must pass validation before anything is written to the editor.
     */
    static SharedPreferences.Editor selection(SharedPreferences.Editor e, JSONObject memory) throws Exception {
        FieldChannel ch = fromMemory(memory);
        return e.putString("selectedMemory", ch.id).putString("name", ch.name).putString("zone", ch.zone)
                .putString("mode", ch.digital ? "DMR" : "FM").putLong("rx", ch.rxHz).putLong("tx", ch.txHz)
                .putInt("group", ch.contactId).putInt("cc", ch.colorCode).putInt("slot", ch.rxSlot)
                .putInt("squelch", ch.squelch).putString("channelDetails", channelJson(ch).toString());
    }
    /** Saves the previewed codeplug, replacing or merging, after backing up the current memories. */
    public static void apply(Context c, Preview preview, boolean merge) throws Exception {
        FieldCodeplug live = snapshot(prefs(c).getAll());
        // Merge combines the stored and imported codeplugs; otherwise the preview's plug replaces
        // everything. Validation runs before anything is written.
        FieldCodeplug imported = merge ? FieldCodeplugOps.merge(live, preview.plug) : preview.plug.copy();
        imported.validate();
        // The single backup file is overwritten on each import, before the preferences change.
        // AtomicFile leaves the previous backup intact unless finishWrite succeeds, and failWrite
        // discards a partial write.
        java.io.File backupFile = new java.io.File(c.getFilesDir(), "memories-before-import.json");
        android.util.AtomicFile file = new android.util.AtomicFile(backupFile);
        java.io.FileOutputStream out = null;
        try {
            out = file.startWrite();
            out.write(live.json().toString(2).getBytes("UTF-8"));
            file.finishWrite(out);
        } catch (Exception e) {
            if (out != null) file.failWrite(out);
            throw e;
        }
        JSONArray memories = new JSONArray(); JSONObject selected = null;
        // The memory whose ID equals selectedId becomes the new selection; with duplicate IDs the
        // last one wins.
        for (FieldChannel channel : imported.channels) { JSONObject memory = memory(channel, imported); memories.put(memory); if (channel.id.equals(imported.selectedId)) selected = memory; }
        // Snapshot of every current value, taken before editing, for the rollback below.
        Map<String, ?> oldValues = prefs(c).getAll();
        SharedPreferences.Editor e = prefs(c).edit().putString("memories", memories.toString()).putString("zones", new JSONArray(imported.zones()).toString())
                .putString("contacts", imported.jsonUnchecked().getJSONArray("contacts").toString()).putInt("id", imported.localId)
                .putInt("volume", imported.volume).putInt("mic", imported.mic).putInt("timeout", imported.timeout);
        selection(e, selected);
        // If the commit fails, the preferences are cleared and the String, Integer, Long and
        // Boolean entries are rewritten. The IOException is thrown whatever the rollback's own
        // result.
        if (!e.commit()) {
            SharedPreferences.Editor rollback = prefs(c).edit().clear();
            for (Map.Entry<String, ?> item : oldValues.entrySet()) {
                Object v = item.getValue();
                if (v instanceof String) rollback.putString(item.getKey(), (String) v);
                else if (v instanceof Integer) rollback.putInt(item.getKey(), (Integer) v);
                else if (v instanceof Long) rollback.putLong(item.getKey(), (Long) v);
                else if (v instanceof Boolean) rollback.putBoolean(item.getKey(), (Boolean) v);
            }
            rollback.commit(); throw new IOException("Could not save imported memories");
        }
    }
    /** Reads the backup written before the last import as a preview. */
    public static Preview backup(Context c) throws Exception {
        // Reads the backup through AtomicFile and parses it like an import, so zone splitting
        // applies; openRead throws FileNotFoundException when no import has written a backup.
        return parse(read(new android.util.AtomicFile(new java.io.File(c.getFilesDir(), "memories-before-import.json")).openRead()));
    }
}
