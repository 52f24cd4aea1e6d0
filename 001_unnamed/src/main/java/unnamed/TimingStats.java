package unnamed;

/**
 * LatencyTracker's counters and ring buffer of the 50 most recent durations. All fields are read
 * and written under lock. Samples are addressed by logical index, 0 being the oldest kept.
 */
public final class TimingStats {
    public final Object lock = new Object();
    public final long[] samples = new long[50];
    /** Number of samples held, at most samples.length. */
    public int size;
    /** Slot of the oldest sample once the buffer is full (the next to be overwritten). */
    public int head;
    public int starts;
    public int skipped;

    /** First logical index still held: the samples beyond the buffer's length have dropped out. */
    public int oldestIndex() {
        return Math.max(0, size - samples.length);
    }

    public long sampleAt(int index) {
        return samples[(head + index) % samples.length];
    }
}
