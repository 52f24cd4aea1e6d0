package unnamed;

import java.util.Arrays;

/** A growable list of primitive longs: items holds the values, size how many of them are in use. */
public final class LongList {
    public long[] items;
    public int size;

    public LongList(int capacity) {
        this.items = new long[capacity];
    }

    /** Grows items so that it holds at least capacity values, keeping the first size ones. */
    public void ensureCapacity(int capacity) {
        if (capacity > items.length) {
            items = Arrays.copyOf(items, Math.max(capacity, items.length * 2));
        }
    }
}
