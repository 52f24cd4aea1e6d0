/*
 * An access-ordered LinkedHashMap whose size check after each insertion triggers eviction in the
 * owning DrawableCache.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EvictingLinkedMap extends LinkedHashMap {

    public final DrawableCache cache;

    public EvictingLinkedMap(DrawableCache drawablecache, int i) {
        // true selects access order, so reading an entry moves it to the end; the 0.1 load factor
        // makes the table resize once it is a tenth full.
        super(i, 0.1F, true);
        cache = drawablecache;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        DrawableCache drawablecache = cache;
        LinkedHashMap entries = drawablecache.entries;
        // Past 40 entries, the first unpinned entry is evicted through the cache;
        // this map never removes entries by itself.
        if (size() > 40) {
            // Keys come from the cache's entries map, in that map's iteration order, not from this
            // map.
            Iterator iterator = entries.keySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                long l = ((Long)iterator.next()).longValue();
                if (drawablecache.pinned.containsKey(Long.valueOf(l))) {
                    continue;
                }
                // Keys with a null value are passed over; at most one entry is evicted per
                // insertion.
                TimestampedList timestampedlist = (TimestampedList)entries.get(Long.valueOf(l));
                if (timestampedlist != null) {
                    drawablecache.removeFromQueue(l);
                    EntryOwner entryowner = (EntryOwner)timestampedlist.owner;
                    entryowner.markEvicted(1);
                    AppConfig.trace();
                    entryowner.removeEntry(timestampedlist.timestamp);
                    break;
                }
            } while (true);
        }
        return false;
    }
}
