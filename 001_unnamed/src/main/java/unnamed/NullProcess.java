/*
 * A KeyedCache that never stores anything: getOrCreate ignores its arguments and always returns
 * the shared Handle.EMPTY_RECORD.
 */
package unnamed;

public final class NullProcess extends KeyedCache {
    public final Handle owner2;

    public NullProcess(Handle handle) {
        super(handle, -1, "Empty Process");
        this.owner2 = handle;
    }

    @Override // unnamed.KeyedCache
    public final ThreadRecord getOrCreate(long j, long j2, String str) {
        this.owner2.getClass();
        return Handle.EMPTY_RECORD;
    }
}
