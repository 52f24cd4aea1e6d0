package unnamed;

import org.json.JSONArray;

/**
 * One area of the repeater cache file, as findRepeaters gives it back: the stored repeaters and
 * when they were fetched (timestampMs, wall clock).
 */
public final class RepeaterCacheEntry {
    public final JSONArray payload;
    public final long timestampMs;

    public RepeaterCacheEntry(JSONArray payload, long timestampMs) {
        this.payload = payload;
        this.timestampMs = timestampMs;
    }
}
