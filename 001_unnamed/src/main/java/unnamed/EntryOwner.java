package unnamed;

/**
 * The tile cache that owns a queued tile request (TimestampedList.owner): when EvictingLinkedMap
 * evicts the request it counts the eviction and drops the entry kept under the request's
 * timestamp.
 */
public interface EntryOwner {
    void markEvicted(int count);

    void removeEntry(long timestamp);
}
