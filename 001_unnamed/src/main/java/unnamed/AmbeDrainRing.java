package unnamed;

/**
 * The AMBE blocks an AmbeSessionController still has to drain: a ring of 38 blocks of 27 bytes.
 * The drain task (DispatchRunnable) takes the block at index into window, advances index with
 * wrap-around and lowers count, all under lock; frame is its scratch for one chunk of a block.
 */
public final class AmbeDrainRing {
    public static final int BLOCKS = 38;
    public static final int BLOCK_SIZE = 27;

    public final Object lock = new Object();
    public final byte[] blocks = new byte[BLOCKS * BLOCK_SIZE];
    public final byte[] window = new byte[BLOCK_SIZE];
    public Object frame = new byte[0];
    public int index;
    public int count;

    /** Drops every queued block. */
    public final void clear() {
        synchronized (lock) {
            index = 0;
            count = 0;
        }
    }

    /** The playback ended: what is still queued is not played. */
    public final void cancel() {
        clear();
    }
}
