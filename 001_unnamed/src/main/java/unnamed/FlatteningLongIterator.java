/*
 * Yields the Long values of each Segment in a SegmentFilter's items, in list order, by walking one
 * TileIterator (made with mode 1) per segment. current holds the inner iterator in use and index
 * the next segment to open. nextIterator returns current or opens the next segment, hasNext drops
 * drained inner iterators, and next clears current once it is drained.
 */
package unnamed;

import java.util.Iterator;

public final class FlatteningLongIterator implements Iterator {
    public TileIterator current;
    public int index;
    public final SegmentFilter outer;

    public FlatteningLongIterator(SegmentFilter outerIterator) {
        this.outer = outerIterator;
    }

    public final Iterator nextIterator() {
        Iterator it = this.current;
        if (it != null) {
            return it;
        }
        if (this.index < this.outer.items.size()) {
            Segment filter = this.outer.items.get(this.index);
            this.index++;
            this.current = new TileIterator(filter, (byte) 1);
            return this.current;
        }
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // Empty inner iterators are skipped until one has a value or the filters run out.
        Iterator it = nextIterator();
        while (it != null && !it.hasNext()) {
            this.current = null;
            it = nextIterator();
        }
        return it != null;
    }

    @Override // java.util.Iterator
    public final Object next() {
        // next assumes hasNext returned true; with the segments exhausted nextIterator returns
        // null and this throws NullPointerException. Inner values must be Long or the cast fails.
        Long l = (Long) nextIterator().next();
        l.longValue();
        // Clearing current once it is drained lets the next call open the following segment.
        if (!nextIterator().hasNext()) {
            this.current = null;
        }
        return l;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
