package unnamed;

public class KeyedCache extends ScopedResource {
    public final LongMap cache;
    public volatile ThreadRecord pendingSession;
    public volatile ThreadRecord activeSession;

    public KeyedCache(Handle handle, int i, String str) {
        // Each instance takes the next value of a shared counter as its id.
        super(handle, IdSource.sequence.incrementAndGet());
        int i2 = Defaults.CAPACITY;
        this.cache = new LongMap(6);
        new SparseCache(6);
    }

    public ThreadRecord getOrCreate(long j, long j2, String str) {
        ThreadRecord threadRecord;
        // Locking on the map makes concurrent callers with the same key get one shared record. The
        // first caller's j2 and str are kept; later values are ignored.
        synchronized (this.cache) {
            LongMap longMap = this.cache;
            Object obj = longMap.get(j);
            if (obj == null) {
                obj = new ThreadRecord(j, j2, str, this);
                longMap.put(j, obj);
            }
            threadRecord = (ThreadRecord) obj;
        }
        return threadRecord;
    }
}
