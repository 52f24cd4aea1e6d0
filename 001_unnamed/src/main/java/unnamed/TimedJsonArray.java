package unnamed;

import org.json.JSONArray;

/** A fetched JSON array with the elapsed-realtime millis it was fetched at, for the cache's age limit. */
public final class TimedJsonArray {
    public final JSONArray array;
    public final long timestamp;

    public TimedJsonArray(JSONArray array, long timestamp) {
        this.array = array;
        this.timestamp = timestamp;
    }
}
