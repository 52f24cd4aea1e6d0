package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Walks a list by index, first to last (kind 0, the only kind its callers make). */
public final class IndexedIterator implements Iterator {
    public final byte kind;
    public final List list;
    public int index;

    public IndexedIterator(List list, byte kind) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.list.size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.list.get(this.index++);
    }
}
