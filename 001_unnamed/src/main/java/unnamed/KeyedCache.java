/*
 * Keeps ThreadRecords keyed by a long id, creating each one on its first request and returning the
 * same instance afterwards.
 */
package unnamed;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

public class KeyedCache extends ScopedResource {
    public final LongSparseArray cache;
    public volatile ThreadRecord pendingSession;
    public volatile ThreadRecord activeSession;

    public KeyedCache(Handle handle, int i, String str) {
        // The id passed up comes from a shared sequence counter, not from the constructor
        // arguments.
        super(handle, IdSource.sequence.incrementAndGet());
        this.cache = new LongSparseArray(6);
        new SparseArrayCompat(6);
    }

    public ThreadRecord getOrCreate(long j, long j2, String str) {
        ThreadRecord threadRecord;
        // Locking on the map makes lookup and insert one step, so two callers with the same key
        // get one record.
        synchronized (this.cache) {
            LongSparseArray longMap = this.cache;
            Object obj = longMap.get(j);
            if (obj == null) {
                // The second id and the name are used only at creation; later calls with the same
                // key ignore them.
                obj = new ThreadRecord(j, j2, str, this);
                longMap.put(j, obj);
            }
            threadRecord = (ThreadRecord) obj;
        }
        return threadRecord;
    }
}
