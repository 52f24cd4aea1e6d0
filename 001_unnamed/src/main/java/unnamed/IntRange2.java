/*
 * An immutable arithmetic progression of ints, walked by IntRangeIterator; the sign of step picks
 * whether it counts up or down.
 */
package unnamed;

import java.util.Iterator;

/** The ints from first to last, both included, in steps of step. */
public final class IntRange2 implements Iterable {
    /**
     * 1..0 step 1 holds no values because first already exceeds last.
     */
    public static final IntRange2 EMPTY = new IntRange2(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public IntRange2(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public final boolean isEmpty() {
        // With a negative step the range is empty only when first < last, so IntRange2(5, 1, -2)
        // is not empty and prints as "5 downTo 1 step 2".
        return step > 0 ? first > last : first < last;
    }

    @Override
    public final Iterator iterator() {
        return new IntRangeIterator(first, last, step);
    }

    @Override
    public final String toString() {
        return step > 0 ? first + ".." + last + " step " + step : first + " downTo " + last + " step " + (-step);
    }
}
