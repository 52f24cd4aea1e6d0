/*
 * Stop flag and version counter shared across threads, plus a lock object.
 */
package unnamed;

public final class SyncState {
    public final Object lock = new Object();
    public volatile boolean stopped;
    public volatile int version;
}
