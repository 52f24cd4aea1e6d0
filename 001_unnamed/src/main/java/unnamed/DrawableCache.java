package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the tile modules (downloader, archive, cache, upscaler): a thread pool of the given size
 * that loads tiles through the module's loader, a queue of pending requests keyed by tile index
 * (oldest unworked ones are dropped past 40, see EvictingLinkedMap) and the set being worked on.
 */
public abstract class DrawableCache {
    public final ExecutorService executor;
    public final LinkedHashMap entries;
    public final HashMap pinned;

    public DrawableCache(int threads) {
        this.executor = Executors.newFixedThreadPool(threads);
        this.pinned = new HashMap();
        this.entries = new EvictingLinkedMap(this, 42);
    }

    public abstract int getMaxProgress();

    public abstract int getProgress();

    public abstract String getName();

    public abstract DrawableLoader getStateHolder();

    public abstract boolean supportsPause();

    public abstract void setSource(DecoderIndex decoderIndex);

    /** Drops a tile from both the pending queue and the working set. */
    public final void removeFromQueue(long key) {
        synchronized (this.entries) {
            this.entries.remove(Long.valueOf(key));
            this.pinned.remove(Long.valueOf(key));
        }
    }

    /** Forgets every pending and worked request. */
    public void reset() {
        synchronized (this.entries) {
            this.entries.clear();
            this.pinned.clear();
        }
    }

    /** Clears the queues and stops the thread pool. */
    public void close() {
        reset();
        this.executor.shutdown();
    }
}
