package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Counts the leaf values of a JSON payload (every value that is not an object or an array), the
 * second of the two sizes MemorySync keeps a sync batch under.
 */
public final class ByTimeCache {
    private ByTimeCache() {
    }

    /** Example: {"a":1,"b":[2,3],"c":{}} has 3 leaves. */
    public static int countLeaves(Object json) {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            int count = 0;
            java.util.Iterator keys = object.keys();
            while (keys.hasNext()) {
                count += countLeaves(object.opt((String) keys.next()));
            }
            return count;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            int count = 0;
            for (int i = 0; i < array.length(); i++) {
                count += countLeaves(array.opt(i));
            }
            return count;
        }
        return 1;
    }
}
