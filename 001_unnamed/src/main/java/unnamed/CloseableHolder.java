/*
 * Base holder whose close() closes every AutoCloseable in its registry, the first time only, and
 * then calls the onCleared hook that subclasses override.
 */
package unnamed;

public abstract class CloseableHolder {
    public final CloseableRegistry closeables = new CloseableRegistry();

    public void onCleared() {
    }

    public final void close() {
        CloseableRegistry registry = this.closeables;
        if (!registry.closed) {
            registry.closed = true;
            synchronized (registry.lock) {
                for (Object obj : registry.map.values()) {
                    CloseableRegistry.closeQuietly((AutoCloseable)obj);
                }
                for (Object obj : registry.set) {
                    CloseableRegistry.closeQuietly((AutoCloseable)obj);
                }
                registry.set.clear();
            }
        }
        // Runs on every close() call, including repeat calls that skip the closing step.
        onCleared();
    }
}
