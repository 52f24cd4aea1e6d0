package unnamed;

import java.util.Iterator;

/**
 * ChildIterable kind 0: walks the elements of the iterable's source (an Iterable; a guess, as
 * nothing constructs kind 0).
 */
public final class SourceIterator implements Iterator {
    public final Iterator source;

    public SourceIterator(ChildIterable owner) {
        this.source = ((Iterable) owner.source).iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final Object next() {
        return this.source.next();
    }

    @Override
    public final void remove() {
        this.source.remove();
    }
}
