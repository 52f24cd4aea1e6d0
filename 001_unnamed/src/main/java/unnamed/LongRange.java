/*
 * Immutable range of longs with both ends included. Any range whose start is greater than its end
 * counts as empty. With a step of 1, the remainder work in the constructor always gives 0, so end
 * is stored as given. Every empty range is equal to every other empty range and hashes to −1.
 * Iteration is handed to Kotlin's LongRange over the same bounds.
 */
package unnamed;

import java.util.Iterator;

public final class LongRange implements Iterable, SequenceMarker {
    public final long start;
    public final long end;

    public LongRange(long start, long end) {
        this.start = start;
        if (start < end) {
            long endMod = end % 1;
            if (endMod < 0) {
                endMod += 1;
            }
            long startMod = start % 1;
            if (startMod < 0) {
                startMod += 1;
            }
            long diff = (endMod - startMod) % 1;
            if (diff < 0) {
                diff += 1;
            }
            end -= diff;
        }
        this.end = end;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LongRange) {
            long start = this.start;
            long end = this.end;
            // Any two empty ranges are equal whatever their bounds. Non-empty ranges must match on
            // both ends.
            if (start > end) {
                LongRange range = (LongRange) obj;
                if (range.start > range.end) {
                    return true;
                }
            }
            LongRange range2 = (LongRange) obj;
            if (start == range2.start && end == range2.end) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long start = this.start;
        long end = this.end;
        if (start > end) {
            return -1;
        }
        // Each end is folded from 64 to 32 bits before being combined. Example: 1..3 gives 31·1 +
        // 3 = 34.
        return (int) ((31 * (start ^ (start >>> 32))) + (end ^ (end >>> 32)));
    }

    @Override
    public final Iterator iterator() {
        return new kotlin.ranges.LongRange(this.start, this.end).iterator();
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.end;
    }
}
