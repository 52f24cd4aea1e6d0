/*
 * Issues increasing sequence numbers under the object lock. It remembers the last number issued as
 * reliable and keeps a volatile dirty flag set until a number above it is acknowledged.
 */
package unnamed;

public final class SequenceCounter {
    public int count;

    public int lastIssued;

    public volatile boolean dirty;

    public final synchronized int next(boolean reliable) {
        // Every call uses up a number, reliable or not; past Integer.MAX_VALUE the count wraps to
        // negative values.
        int var2 = this.count + 1;
        this.count = var2;
        if (reliable) {
            this.lastIssued = var2;
            this.dirty = true;
        }

        return var2;
    }

    public final synchronized void acknowledge(int seq) {
        if (seq > this.lastIssued) {
            this.dirty = false;
        }

    }
}
