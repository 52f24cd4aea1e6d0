/*
 * Measures intervals with an injected clock and summarizes them. markStart or markStartAndCount
 * stamps startNanos; stopAndRecord stamps endNanos and, when asked and a start exists, keeps the
 * elapsed time in a 50-slot ring of samples in TimingStats. snapshot computes mean, maximum,
 * jitter and a loss percentage from those samples under the stats lock, plus the time since the
 * last end. The clock stamps are volatile, while counters and samples change only under the stats
 * lock.
 */
package unnamed;

import java.util.function.LongSupplier;

public final class LatencyTracker {
    public final LongSupplier clock;
    public volatile long endNanos;
    public final TimingStats stats = new TimingStats();
    public volatile long startNanos;

    public LatencyTracker(LongSupplier clock) {
        // Throws NullPointerException at construction if clock is null.
        clock.getClass();
        this.clock = clock;
    }

    public final Long timeSinceEnd() {
        long j = this.endNanos;
        // Zero means no end has been stamped since construction or reset, so there is nothing to
        // measure.
        if (j == 0) {
            return null;
        }
        return Long.valueOf(this.clock.getAsLong() - j);
    }

    public final Long timeSinceEndIf(boolean z) {
        if (z) {
            return timeSinceEnd();
        }
        return null;
    }

    public final Long stopAndRecord(boolean z) {
        long j;
        long asLong = this.clock.getAsLong();
        j = this.startNanos;
        this.endNanos = asLong;
        // Without a start (zero after reset or never set), or when recording is declined, the stop
        // is counted but no sample is kept; the other branch counts it too.
        if (!z || j <= 0) {
            TimingStats timingStats = this.stats;
            synchronized (timingStats.lock) {
                timingStats.skipped++;
            }
            return null;
        }
        long j2 = asLong - j;
        TimingStats timingStats2 = this.stats;
        synchronized (timingStats2.lock) {
            timingStats2.skipped++;
            long[] jArr = timingStats2.samples;
            int i = timingStats2.size;
            // Until 50 samples exist they are appended; after that head marks the slot to
            // overwrite before it advances modulo 50. With size 50 and head 49 the sample goes to
            // slot 49 and head becomes 0.
            if (i < 50) {
                jArr[i] = j2;
                timingStats2.size = i + 1;
            } else {
                int i2 = timingStats2.head;
                jArr[i2] = j2;
                timingStats2.head = (i2 + 1) % 50;
            }
        }
        return Long.valueOf(j2);
    }

    public final void markEnd() {
        this.endNanos = this.clock.getAsLong();
    }

    public final void markStart() {
        this.startNanos = this.clock.getAsLong();
    }

    public final void markStartAndCount() {
        this.startNanos = this.clock.getAsLong();
        TimingStats timingStats = this.stats;
        synchronized (timingStats.lock) {
            timingStats.starts++;
        }
    }

    /**
     * Zeroing startNanos makes the next stopAndRecord keep no sample until a new start is stamped.
     */
    public final void reset() {
        TimingStats timingStats = this.stats;
        synchronized (timingStats.lock) {
            timingStats.head = 0;
            timingStats.size = 0;
            timingStats.starts = 0;
            timingStats.skipped = 0;
        }
        this.startNanos = 0L;
        this.endNanos = 0L;
    }

    public final LatencySnapshot snapshot(Buffer fixedSize) {
        fixedSize.getClass();
        TimingStats timingStats = this.stats;
        Long timeSinceEnd = timeSinceEnd();
        LatencySnapshot snapshot;
        synchronized (timingStats.lock) {
            int starts = timingStats.starts;
            // Loss is the share of counted starts without a counted stop, clamped to 0..100: 10
            // starts and 8 stops give 20%. No starts gives 0; since markStart does not count
            // starts, more stops than starts clamps to 0.
            float lossPercent = starts <= 0 ? 0.0f : RadioUtils.coerceInFloat((float) (starts - timingStats.skipped) / starts * 100.0f, 0.0f, 100.0f);
            // Mean of the recorded samples
            int oldestIndex = timingStats.oldestIndex();
            int size = timingStats.size;
            int sampleCount = size - oldestIndex;
            long mean;
            // No samples gives a mean of 0; the integer division truncates, so samples 3, 4 and 4
            // give 3.
            if (sampleCount == 0) {
                mean = 0L;
            } else {
                long sum = 0L;
                for (int k = oldestIndex; k < size; k++) {
                    sum = timingStats.sampleAt(k) + sum;
                }
                mean = sum / sampleCount;
            }
            float avg = mean;
            // Largest recorded sample
            int oldestIndex1 = timingStats.oldestIndex();
            int size1 = timingStats.size;
            long max;
            // No samples gives 0; otherwise the scan starts from Long.MIN_VALUE so any sample
            // replaces it.
            if (size1 == oldestIndex1) {
                max = 0L;
            } else {
                max = Long.MIN_VALUE;
                for (int k = oldestIndex1; k < size1; k++) {
                    long sample = timingStats.sampleAt(k);
                    if (sample > max) {
                        max = sample;
                    }
                }
            }
            float maxIn = max;
            // Mean absolute difference between consecutive samples
            int oldestIndex2 = timingStats.oldestIndex();
            int count = timingStats.size - oldestIndex2;
            long jitter = 0L;
            // Needs two samples: the n-1 absolute steps are summed and divided by n-1, so 10, 14,
            // 11 gives (4+3)/2 = 3.
            if (count >= 2) {
                long previous = timingStats.sampleAt(oldestIndex2);
                int k = oldestIndex2 + 1;
                while (k < timingStats.size) {
                    long sample = timingStats.sampleAt(k);
                    jitter += Math.abs(sample - previous);
                    k++;
                    previous = sample;
                }
                count--;
                jitter /= (long) count;
            }
            float jitterIn = jitter;
            // The second score is 100 minus loss, clamped and truncated to int, so 20% loss gives
            // 80.
            snapshot = new LatencySnapshot(avg, maxIn, jitterIn, lossPercent, (int) RadioUtils.coerceInFloat(100.0f - lossPercent, 0.0f, 100.0f), fixedSize, timeSinceEnd, 32224);
        }
        return snapshot;
    }
}
