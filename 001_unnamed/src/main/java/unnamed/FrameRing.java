package unnamed;

/**
 * A ring of 38 AMBE blocks of 27 bytes. Writers store at (head + count) % 38 and drop the oldest
 * when full; the drain takes the block at head into window and splits it into frame-sized pieces.
 * All fields are guarded by lock.
 */
public final class FrameRing {
    public final Object lock = new Object();
    public final byte[] slots = new byte[38 * 27];
    public final byte[] window = new byte[27];
    public Object frame = new byte[0];
    public int head;
    public int count;

    /** Drops every queued block. */
    public final void clear() {
        synchronized (this.lock) {
            this.head = 0;
            this.count = 0;
        }
    }
}
