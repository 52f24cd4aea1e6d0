/*
 * Holds a radio codeplug in memory (settings, channels, contacts and ordered zone names) and
 * converts it to and from a JSON document tagged "cj1-lab-codeplug" version 1. parse reads the
 * text, fills a new instance and ends with validate, so every instance returned by parse, copy or
 * splitOversizedZones has passed validation. json validates before writing, while jsonUnchecked
 * writes without checking. A zone exists either as a name in zoneNames or through some channel's
 * zone field, and zones() merges both in first-seen order. selectedId points at the current
 * channel, and selected, step and stepZone move it within a zone.
 */
package com.ralvenex.cj1radioham;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class FieldCodeplug {
    /**
     * Caps the UTF-8 byte length accepted by parse and the number of bytes read buffers.
     */
    static final int MAX_BYTES = 1_000_000;
    static final int MAX_ZONES = 512;
    /**
     * validate throws ZoneCapacityException when a zone holds more than this many channels, and
     * splitOversizedZones moves the extra channels into new zones in blocks of this size.
     */
    static final int MAX_ZONE_CHANNELS = 32;
    final List<FieldChannel> channels = new ArrayList<>();
    final List<Contact> contacts = new ArrayList<>();
    /**
     * These defaults apply to new instances, and validate accepts localId 1–16776415, volume 1–9,
     * mic 0–5 and timeout 1–255.
     */
    int localId = 888;
    int volume = 8;
    int mic = 0;
    int timeout = 60;
    /**
     * Must match a channel id for validate to pass, and selected() falls back to the first channel
     * when it matches none.
     */
    String selectedId;
    // Zone names in order, including zones that have no channels yet.
    final List<String> zoneNames = new ArrayList<>();

    /**
     * A contact is identified by the pair of type and id: validate rejects duplicate pairs and
     * merge replaces contacts by that pair.
     */
    static final class Contact {
        String name;
        int id;
        int type;
        Contact(String name, int id, int type) {
            this.name = name;
            this.id = id;
            this.type = type;
        }
        void validate() {
            // Blankness is tested on the trimmed name but the length limit on the untrimmed one,
            // so surrounding spaces count toward the 80.
            if (name == null || name.trim().isEmpty() || name.length() > 80)
                throw new IllegalArgumentException("Contact name must be 1–80 characters");
            FieldChannel.contact(id, type);
        }
    }

    // Moves channels beyond the per-zone limit into new zones named "<zone> (n)".
    static FieldCodeplug splitOversizedZones(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        JSONArray channels = json.getJSONArray("channels");
        // Declared zones go in first and channel zones after, keeping order, so every overflow
        // name is appended after the existing names and add() fails for a name already in use.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        if (json.has("zones")) {
            JSONArray zones = json.getJSONArray("zones");
            for (int i = 0; i < zones.length(); i++) names.add(zones.getString(i));
        }
        for (int i = 0; i < channels.length(); i++) names.add(channels.getJSONObject(i).getString("zone"));
        HashMap<String, Integer> counts = new HashMap<>();
        HashMap<String, String> overflowZones = new HashMap<>();
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            String zone = channel.getString("zone");
            int count = counts.containsKey(zone) ? counts.get(zone) + 1 : 1;
            counts.put(zone, count);
            // count is the 1-based position of the channel within its zone, so part is 0 for the
            // first 32 and 1 for positions 33–64. For example, the 40th channel of "Repeaters"
            // gets part 1 and is moved to "Repeaters (2)".
            int part = (count - 1) / MAX_ZONE_CHANNELS;
            if (part == 0) continue;
            // The newline-joined key stands for one pair of zone and block, so all channels of the
            // same block share one target zone.
            String key = zone + "\n" + part;
            String target = overflowZones.get(key);
            if (target == null) {
                // The search starts at suffix part+1 and counts upward until it finds an unused
                // name. If "Repeaters (2)" already exists, the block goes to "Repeaters (3)".
                for (int n = part + 1; ; n++) {
                    String suffix = " (" + n + ")";
                    // The zone is cut so that the name plus suffix stays within 80 characters. For
                    // example, a 78-character zone with " (2)" keeps 76 characters.
                    String candidate = zone.substring(0, Math.min(zone.length(), 80 - suffix.length())) + suffix;
                    if (names.add(candidate)) {
                        overflowZones.put(key, candidate);
                        target = candidate;
                        break;
                    }
                }
            }
            // The channel objects are changed in place inside the JSON array, so the new zone
            // values appear in json.toString() below.
            channel.put("zone", target);
        }
        json.put("zones", new JSONArray(names));
        // parse revalidates the result, so the call can still throw, for example when the new
        // names push the zone count past MAX_ZONES.
        return parse(json.toString());
    }

    /**
     * Builds a starter codeplug with two contacts and two channels, and selects the first channel.
     * Fields not set here keep whatever FieldChannel initializes them to.
     */
    static FieldCodeplug seed() {
        FieldCodeplug p = new FieldCodeplug();
        p.contacts.add(new Contact("Local group", 9, 1));
        p.contacts.add(new Contact("Test operator", 888, 0));
        FieldChannel first = new FieldChannel();
        first.name = "Local DMR";
        first.zone = "Local";
        p.channels.add(first);
        FieldChannel second = new FieldChannel();
        second.name = "Analog monitor";
        second.digital = false;
        second.rxHz = 446100000L;
        second.txHz = second.rxHz;
        p.channels.add(second);
        p.selectedId = first.id; return p;
    }

    FieldChannel selected() {
        // Searches channels in order for a matching id. When none matches it falls back to the
        // first channel, and get(0) throws IndexOutOfBoundsException if channels is empty.
        for (FieldChannel channel : channels) if (channel.id.equals(selectedId))
            return channel;
        return channels.get(0);
    }

    boolean step(int direction) {
        return stepZone(direction, selected().zone);
    }

    boolean stepZone(int direction, String zone) {
        // Only steps of +1 and -1 are accepted. It returns false without changing the selection if
        // the selected channel is not in the zone or the zone has fewer than two channels.
        if (direction != 1 && direction != -1) return false;
        List<FieldChannel> zoneChannels = new ArrayList<>();
        for (FieldChannel channel : channels) if (channel.zone.equals(zone))
            zoneChannels.add(channel);
        int index = zoneChannels.indexOf(selected());
        if (index < 0 || zoneChannels.size() < 2) return false;
        // The index wraps around in both directions. With 3 channels, index 0 and direction -1
        // give (0 - 1 + 3) % 3 = 2, the last channel.
        selectedId = zoneChannels.get((index + direction + zoneChannels.size()) % zoneChannels.size()).id;
        return true;
    }

    List<String> zones() {
        // Declared names come first in their stored order, followed by zones found only on
        // channels, each listed once.
        LinkedHashSet<String> result = new LinkedHashSet<>(zoneNames);
        for (FieldChannel channel : channels) result.add(channel.zone);
        return new ArrayList<>(result);
    }

    int zoneSize(String zone) {
        int count = 0;
        for (FieldChannel channel : channels) if (channel.zone.equals(zone)) count++;
        return count;
    }

    private static String zoneName(String value) {
        // Length is checked after trimming and the trimmed value is returned, which validate
        // compares with the original to reject untrimmed names.
        if (value == null || value.trim().isEmpty() || value.trim().length() > 80)
            throw new IllegalArgumentException("Zone name must be 1–80 characters");
        return value.trim();
    }

    void addZone(String value) {
        String zone = zoneName(value); List<String> zones = zones();
        if (zones.contains(zone)) throw new IllegalArgumentException("Zone already exists");
        if (zones.size() >= MAX_ZONES) throw new IllegalArgumentException("Maximum " + MAX_ZONES + " zones");
        // zoneNames is rewritten to the full zones() list before the append, so implicit zones
        // become declared and keep their place ahead of the new zone. The limit counts existing
        // zones only, so the total can reach exactly MAX_ZONES.
        zoneNames.clear(); zoneNames.addAll(zones); zoneNames.add(zone);
    }

    void renameZone(String oldZone, String value) {
        String newZone = zoneName(value);
        if (!zones().contains(oldZone)) throw new IllegalArgumentException("Zone does not exist");
        if (oldZone.equals(newZone)) return;
        if (zones().contains(newZone)) throw new IllegalArgumentException("Zone already exists");
        // The rename keeps the zone's position in the order, and every channel in the old zone is
        // moved to the new name below.
        List<String> zones = zones(); zones.set(zones.indexOf(oldZone), newZone);
        zoneNames.clear(); zoneNames.addAll(zones);
        for (FieldChannel channel : channels) if (channel.zone.equals(oldZone))
            channel.zone = newZone;
    }

    void deleteZone(String zone) {
        // Only a zone with no channels can be deleted. A name that is not in zoneNames is ignored
        // without error.
        if (zoneSize(zone) > 0) throw new IllegalArgumentException("Move or delete this zone's channels first");
        zoneNames.remove(zone);
    }

    /**
     * Checks run in order and stop at the first failure. A codeplug with both a bad volume and an
     * oversized zone reports the volume error, not ZoneCapacityException.
     */
    void validate() {
        FieldChannel.range(localId, 1, 16776415, "Local DMR ID");
        FieldChannel.range(volume, 1, 9, "Volume");
        FieldChannel.range(mic, 0, 5, "Mic gain");
        FieldChannel.range(timeout, 1, 255, "TX timeout");
        if (channels.isEmpty() || channels.size() > 512)
            throw new IllegalArgumentException("FieldCodeplug must contain 1–512 channels");
        if (contacts.size() > 1000) throw new IllegalArgumentException("Maximum 1000 contacts");
        HashSet<String> zoneKeys = new HashSet<>();
        for (String name : zoneNames) {
            // Declared names must already be trimmed and must be unique.
            if (!zoneName(name).equals(name)) throw new IllegalArgumentException("Trim zone names before saving");
            if (!zoneKeys.add(name)) throw new IllegalArgumentException("Duplicate zone name");
        }
        HashMap<String, Integer> sizes = new HashMap<>();
        for (FieldChannel channel : channels) {
            if (!zoneName(channel.zone).equals(channel.zone))
                throw new IllegalArgumentException("Trim zone names before saving");
            int count = sizes.containsKey(channel.zone) ? sizes.get(channel.zone) + 1 : 1;
            sizes.put(channel.zone, count);
            // Sizes are counted in list order, so the exception fires at the 33rd channel of a
            // zone.
            if (count > MAX_ZONE_CHANNELS) throw new ZoneCapacityException(channel.zone);
        }
        // The limit covers declared and implicit zones together.
        if (zones().size() > MAX_ZONES) throw new IllegalArgumentException("Maximum " + MAX_ZONES + " zones");
        HashSet<String> ids = new HashSet<>();
        for (FieldChannel channel : channels) {
            channel.validate();
            if (!ids.add(channel.id)) throw new IllegalArgumentException("Duplicate channel ID");
        }
        HashSet<String> contactIds = new HashSet<>();
        for (Contact contact : contacts) {
            contact.validate();
            // The key joins type and id, so the same id under two types is allowed. For example,
            // "1:9" and "0:9" are different keys.
            if (!contactIds.add(contact.type + ":" + contact.id)) throw new IllegalArgumentException("Duplicate contact ID and type");
        }
        // This also fails when selectedId is null, because channel ids are collected only from
        // existing channels.
        if (!ids.contains(selectedId)) throw new IllegalArgumentException("Selected channel is missing");
    }

    /**
     * A separate subclass lets callers tell an oversized zone from other validation errors, and
     * merge catches it to split zones instead of failing.
     */
    static final class ZoneCapacityException extends IllegalArgumentException {
        ZoneCapacityException(String zone) {
            super("Zone '" + zone + "' can contain at most " + MAX_ZONE_CHANNELS + " channels");
        }
    }

    JSONObject json() throws Exception {
        validate(); return jsonUnchecked();
    }

    /**
     * Writes the same layout that parse reads, including zones(), so implicit zones are declared
     * on reload. Nothing is validated here, which lets merge serialize a result that is invalid
     * for the moment.
     */
    JSONObject jsonUnchecked() throws Exception {
        JSONObject root = new JSONObject().put("format", "cj1-lab-codeplug").put("version", 1);
        root.put("settings", new JSONObject().put("localId", localId).put("volume", volume)
            .put("mic", mic).put("timeout", timeout));
        root.put("selectedId", selectedId);
        root.put("zones", new JSONArray(zones()));
        JSONArray channels = new JSONArray(), contacts = new JSONArray();
        for (FieldChannel c : this.channels) channels.put(new JSONObject()
            .put("id", c.id).put("name", c.name).put("zone", c.zone)
            .put("rxHz", c.rxHz).put("txHz", c.txHz)
            .put("digital", c.digital).put("receiveOnly", c.receiveOnly)
            .put("highPower", c.highPower).put("wide", c.wide)
            .put("monitor", c.monitor).put("colorCode", c.colorCode)
            .put("rxSlot", c.rxSlot).put("txSlot", c.txSlot)
            .put("contactId", c.contactId).put("callType", c.callType)
            .put("squelch", c.squelch).put("rxToneType", c.rxToneType)
            .put("rxToneIndex", c.rxToneIndex).put("txToneType", c.txToneType)
            .put("txToneIndex", c.txToneIndex).put("receiveGroups", new JSONArray(c.receiveGroups)));
        for (Contact c : this.contacts) contacts.put(new JSONObject().put("name", c.name).put("id", c.id).put("type", c.type));
        root.put("channels", channels).put("contacts", contacts); return root;
    }

    static FieldCodeplug parse(String text) throws Exception {
        // Size is measured in UTF-8 bytes before any JSON parsing. Every key read below is
        // required and a missing one makes org.json throw JSONException; only "zones" is optional.
        if (text.getBytes("UTF-8").length > MAX_BYTES)
            throw new IllegalArgumentException("Maximum codeplug size is 1 MB");
        JSONObject json = new JSONObject(text);
        if (!json.getString("format").equals("cj1-lab-codeplug")
                || integer(json, "version") != 1)
            throw new IllegalArgumentException("Expected CJ-1 Lab codeplug version 1");
        FieldCodeplug plan = new FieldCodeplug();
        JSONObject settings = json.getJSONObject("settings");
        plan.localId = integer(settings, "localId"); plan.volume = integer(settings, "volume");
        plan.mic = integer(settings, "mic"); plan.timeout = integer(settings, "timeout");
        plan.selectedId = json.getString("selectedId");
        JSONArray channels = json.getJSONArray("channels"), contacts = json.getJSONArray("contacts");
        // This early count check stops before objects are built for oversized input, and validate
        // repeats the channel and contact limits.
        if (channels.length() > 512 || contacts.length() > 1000)
            throw new IllegalArgumentException("FieldCodeplug exceeds item limits");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject source = channels.getJSONObject(i);
            FieldChannel channel = new FieldChannel();
            channel.id = source.getString("id"); channel.name = source.getString("name");
            channel.zone = source.getString("zone"); channel.rxHz = whole(source, "rxHz");
            channel.txHz = whole(source, "txHz"); channel.digital = source.getBoolean("digital");
            channel.receiveOnly = source.getBoolean("receiveOnly");
            channel.highPower = source.getBoolean("highPower");
            channel.wide = source.getBoolean("wide"); channel.monitor = source.getBoolean("monitor");
            channel.colorCode = integer(source, "colorCode"); channel.rxSlot = integer(source, "rxSlot");
            channel.txSlot = integer(source, "txSlot"); channel.contactId = integer(source, "contactId");
            channel.callType = integer(source, "callType"); channel.squelch = integer(source, "squelch");
            channel.rxToneType = integer(source, "rxToneType"); channel.rxToneIndex = integer(source, "rxToneIndex");
            channel.txToneType = integer(source, "txToneType"); channel.txToneIndex = integer(source, "txToneIndex");
            JSONArray groups = source.getJSONArray("receiveGroups");
            // The limit of 32 receive groups per channel is checked only here, not in validate.
            if (groups.length() > 32) throw new IllegalArgumentException("Maximum 32 RX groups");
            channel.receiveGroups = new int[groups.length()];
            for (int index = 0; index < groups.length(); index++) channel.receiveGroups[index] = arrayInteger(groups, index);
            plan.channels.add(channel);
        }
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject source = contacts.getJSONObject(i);
            plan.contacts.add(new Contact(source.getString("name"), integer(source, "id"), integer(source, "type")));
        }
        if (json.has("zones")) {
            JSONArray names = json.getJSONArray("zones");
            for (int i = 0; i < names.length(); i++) {
                Object name = names.get(i);
                // Entries must be JSON strings, and validate checks trimming and duplicates
                // afterwards.
                if (!(name instanceof String)) throw new IllegalArgumentException("Zone name must be text");
                plan.zoneNames.add((String) name);
            }
        }
        plan.validate(); return plan;
    }

    private static long exact(Object value) {
        // Accepts any JSON number equal to a whole value within the long range. Going through
        // BigDecimal of the string form lets 5.0 pass as 5, while 5.5 or values beyond long throw,
        // and text such as "5" is rejected.
        if (!(value instanceof Number)) throw new IllegalArgumentException("Expected an integer number");
        try { return new BigDecimal(value.toString()).longValueExact(); }
        catch (ArithmeticException e) { throw new IllegalArgumentException("Expected a whole number in range"); }
    }
    private static long whole(JSONObject json, String name) throws Exception { return exact(json.get(name)); }
    /**
     * Narrows further to the int range and names the key in the error message.
     */
    private static int integer(JSONObject json, String name) throws Exception {
        long value = whole(json, name);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) throw new IllegalArgumentException(name + " is out of range");
        return (int) value;
    }
    private static int arrayInteger(JSONArray json, int index) throws Exception {
        long value = exact(json.get(index));
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) throw new IllegalArgumentException("RX group ID is out of range");
        return (int) value;
    }

    static String read(InputStream input) throws IOException {
        if (input == null) throw new IOException("File is unavailable");
        // The stream is closed in every case. Reading stops with an IOException as soon as the
        // total would pass MAX_BYTES, so at most about 1 MB is buffered before UTF-8 decoding.
        try (input; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096]; int read;
            while ((read = input.read(buffer)) != -1) {
                if (out.size() + read > MAX_BYTES) throw new IOException("Maximum codeplug size is 1 MB");
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * Makes a deep copy by a JSON round trip that validates on both ends, so it throws if the
     * current state is invalid.
     */
    FieldCodeplug copy() throws Exception { return parse(json().toString()); }
}
