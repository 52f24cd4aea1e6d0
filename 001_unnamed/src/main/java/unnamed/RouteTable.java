package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The codec policy: per voice mode, whether encoding and decoding are enabled. A mode the table
 * does not list has neither direction.
 */
public final class RouteTable {
    /** Every mode in both directions: the policy while none is stored. */
    public static final RouteTable DEFAULT;

    static {
        Map all = new LinkedHashMap();
        for (Object mode : VoiceMode.ENTRIES) {
            all.put(mode, new RouteFlags(true, true));
        }
        DEFAULT = new RouteTable(all);
    }

    public final Map map;

    public RouteTable(Map map) {
        this.map = map;
    }

    public final boolean encodeEnabled(VoiceMode mode) {
        RouteFlags flags = (RouteFlags) this.map.get(mode);
        return flags != null && flags.encode;
    }

    public final boolean decodeEnabled(VoiceMode mode) {
        RouteFlags flags = (RouteFlags) this.map.get(mode);
        return flags != null && flags.decode;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || other instanceof RouteTable && this.map.equals(((RouteTable) other).map);
    }

    @Override
    public final int hashCode() {
        return this.map.hashCode();
    }

    /**
     * The stored form (the codec_policy setting): a JSON object of mode names, each with its
     * "encode" and "decode" flags.
     */
    public final String toText() {
        JSONObject out = new JSONObject();
        try {
            for (Object entry : this.map.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                RouteFlags flags = (RouteFlags) e.getValue();
                JSONObject item = new JSONObject();
                item.put("encode", flags.encode);
                item.put("decode", flags.decode);
                out.put(((VoiceMode) e.getKey()).name().toLowerCase(Locale.ROOT), item);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /** Reads the stored form; an empty or unreadable text gives DEFAULT. */
    public static RouteTable parseCodecPolicy(String text) {
        if (text == null || text.length() == 0) {
            return DEFAULT;
        }
        try {
            return applyCodecPolicy(new JSONObject(text), new RouteTable(new LinkedHashMap()));
        } catch (JSONException e) {
            Logger.log('W', "UR-SYNC", "Stored codec policy unreadable: %s", new Object[]{e.getMessage()});
            return DEFAULT;
        }
    }

    /**
     * Merges the server's codec_policy object into current: each listed mode takes the flags
     * given, a flag left out keeps current's value; unknown modes are skipped. Anything but an
     * object leaves current as it is.
     */
    public static RouteTable applyCodecPolicy(Object raw, RouteTable current) {
        if (!(raw instanceof JSONObject)) {
            return current;
        }
        JSONObject policy = (JSONObject) raw;
        Map merged = new LinkedHashMap(current.map);
        Iterator keys = policy.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            VoiceMode mode = null;
            for (Object candidate : VoiceMode.ENTRIES) {
                if (((VoiceMode) candidate).name().equalsIgnoreCase(key)) {
                    mode = (VoiceMode) candidate;
                }
            }
            JSONObject item = policy.optJSONObject(key);
            if (mode == null || item == null) {
                continue;
            }
            merged.put(mode, new RouteFlags(item.optBoolean("encode", current.encodeEnabled(mode)),
                    item.optBoolean("decode", current.decodeEnabled(mode))));
        }
        return new RouteTable(merged);
    }
}
