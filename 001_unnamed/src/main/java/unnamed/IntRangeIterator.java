/*
 * Yields ints from start toward end inclusive by step, counting up for a positive step and down
 * otherwise. For example, (1, 7, 3) gives 1, 4, 7. end must be start plus a whole number of steps,
 * or current never equals end and hasNext stays true.
 */
package unnamed;

import java.util.Iterator;

public final class IntRangeIterator implements Iterator, SequenceMarker {
    public final int end;
    public int current;
    public final int step;
    public boolean hasMore;

    public IntRangeIterator(int i, int i2, int i3) {
        this.step = i3;
        this.end = i2;
        boolean z = i3 > 0 ? i <= i2 : i >= i2;
        this.hasMore = z;
        // For an empty range, current starts at end, so the first nextInt finds hasMore false and
        // reaches Errors.noSuchElement.
        this.current = !z ? i2 : i;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    public final int nextInt() {
        int i = this.current;
        // Returning end clears hasMore; a call after that reaches Errors.noSuchElement.
        if (i == this.end) {
            if (!this.hasMore) {
                Errors.noSuchElement();
                return 0;
            }
            this.hasMore = false;
        } else {
            this.current = this.step + i;
        }
        return i;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
