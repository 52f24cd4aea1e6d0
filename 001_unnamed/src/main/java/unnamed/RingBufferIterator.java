/*
 * Read-only iterator over a RingBuffer that yields elements from the head onward, wrapping at
 * capacity, for as many elements as the buffer held at creation. hasNext and next share a
 * one-element lookahead: advance fetches the next element into current and marks it ready, and
 * next hands it out and clears the mark. Removal is refused.
 */
package unnamed;

import java.util.Iterator;

public final class RingBufferIterator implements Iterator, SequenceMarker {
    public int remaining;
    public final RingBuffer buffer;
    public int head;
    public Object current;
    // 0 = not computed, 1 = element ready, 2 = exhausted, 3 = failed
    public byte state;

    public RingBufferIterator(RingBuffer buffer) {
        this.buffer = buffer;
        // size and head are copied once, so later changes to them are not seen, though elements
        // are read from the live array.
        this.remaining = buffer.size;
        this.head = buffer.head;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.state) {
            case 0:
                return advance();
            case 1:
                return true;
            case 2:
                return false;
            default:
                Errors.fail("hasNext called when the iterator is in the FAILED state.");
                return false;
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        // A ready element from an earlier hasNext is returned without advancing again.
        if (this.state == 1) {
            this.state = 0;
            return this.current;
        } else if (this.state == 2 || !advance()) {
            Errors.noSuchElement();
            return null;
        } else {
            this.state = 0;
            return this.current;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean advance() {
        // The state is marked failed first, so an exception while reading leaves the iterator
        // failed rather than half-advanced.
        this.state = 3;
        if (this.remaining == 0) {
            this.state = 2;
            return false;
        }
        this.current = this.buffer.elements[this.head];
        this.state = 1;
        // Wraps to the start: with capacity 4 and head 3, the next head is 0.
        this.head = (this.head + 1) % this.buffer.capacity;
        this.remaining--;
        return true;
    }
}
