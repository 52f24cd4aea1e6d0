package unnamed;

import java.util.Iterator;

/**
 * A fixed-capacity ring of elements: size of them, starting at head and wrapping at capacity.
 */
public final class RingBuffer implements Iterable {
    public final Object[] elements;
    public final int capacity;
    public int head;
    public int size;

    public RingBuffer(int capacity) {
        this.elements = new Object[capacity];
        this.capacity = capacity;
    }

    @Override
    public final Iterator iterator() {
        return new RingBufferIterator(this);
    }
}
