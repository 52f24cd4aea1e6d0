package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Walks a list iterator backwards, from where it stands to the first element: the overlays from
 * the top one down.
 */
public final class SnapshotIterator implements Iterator {
    public final ListIterator source;

    public SnapshotIterator(ListIterator source) {
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasPrevious();
    }

    @Override
    public final Object next() {
        return this.source.previous();
    }

    @Override
    public final void remove() {
        this.source.remove();
    }
}
