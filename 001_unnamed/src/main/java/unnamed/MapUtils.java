/*
 * Static helpers that build or shrink maps. They return a shared empty map for no entries, a
 * singleton map for one entry, and an insertion-ordered LinkedHashMap, sized so it does not
 * rehash, for more.
 */
package unnamed;

import kotlin.collections.MapsKt;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Static map helpers. Empty results always come back as the shared MapsKt.emptyMap() instance.
 */
public abstract class MapUtils extends StringUtils2 {
    /**
     * Marks the builder as used; a builder with size zero or less gives way to the shared
     * MapBuilder.EMPTY, otherwise the builder itself is returned.
     */
    public static MapBuilder markUsedOrEmpty(MapBuilder s) {
        s.checkIsMutable();
        s.used = true;
        if (s.size <= 0) {
            return MapBuilder.EMPTY;
        }
        return s;
    }

    public static Object getValue(Map map, Object key) {
        Object v = map.get(key);
        // containsKey runs only when get returns null, so a key mapped to null returns null, while
        // a missing key throws NoSuchElementException.
        if (v == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return v;
    }

    /**
     * Picks a capacity that holds n entries at a 0.75 load factor: a negative n comes back
     * unchanged, n below 3 gives n+1, and 4 gives (int)(5.33+1)=6. From 2^30 upward the result is
     * Integer.MAX_VALUE.
     */
    public static int calcHashCapacity(int closestPower2) {
        if (closestPower2 < 0) {
            return closestPower2;
        }
        if (closestPower2 < 3) {
            return closestPower2 + 1;
        }
        if (closestPower2 < 1073741824) {
            return (int) ((closestPower2 / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Map singletonMapOf(Pair2 pair) {
        Map singletonMap = Collections.singletonMap(pair.first, pair.second);
        return singletonMap;
    }

    /**
     * LinkedHashMap keeps argument order; a repeated key keeps its first position but takes the
     * last value.
     */
    public static Map mapOfPairs(Pair2... pairArr) {
        if (pairArr.length > 0) {
            Map hashMap = new LinkedHashMap(calcHashCapacity(pairArr.length));
            for (Pair2 pair : pairArr) {
                hashMap.put(pair.first, pair.second);
            }
            return hashMap;
        }
        return MapsKt.emptyMap();
    }

    /**
     * With more than one entry the same map object is returned, so later changes to it show
     * through the result.
     */
    public static final Map optimizeReadOnlyMap(LinkedHashMap s) {
        int size = s.size();
        if (size == 0) {
            return MapsKt.emptyMap();
        }
        if (size != 1) {
            return s;
        }
        Map.Entry entry = (Map.Entry) s.entrySet().iterator().next();
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        return singletonMap;
    }

    /**
     * Each element must be a Pair2; a single element yields a singleton map.
     */
    public static Map mapFromPairList(ArrayList s) {
        int size = s.size();
        if (size == 0) {
            return MapsKt.emptyMap();
        }
        if (size != 1) {
            LinkedHashMap destination = new LinkedHashMap(calcHashCapacity(s.size()));
            int count = s.size();
            for (int i = 0; i < count; i++) {
                Pair2 pair = (Pair2) s.get(i);
                destination.put(pair.first, pair.second);
            }
            return destination;
        }
        return singletonMapOf((Pair2) s.get(0));
    }

    public static Map toSingletonOrCopy(LinkedHashMap s) {
        int size = s.size();
        if (size == 0) {
            return MapsKt.emptyMap();
        }
        // Unlike optimizeReadOnlyMap, larger maps are copied, so the result does not change with
        // the input.
        if (size != 1) {
            return new LinkedHashMap(s);
        }
        Map.Entry entry = (Map.Entry) s.entrySet().iterator().next();
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        return singletonMap;
    }
}
