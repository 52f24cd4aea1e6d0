package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * An iterator by index over one of two sources, picked by kind: 0 a read-only List (as Kotlin's
 * AbstractList iterator; remove is not supported), 2 the children of a ViewGroup (as androidx's
 * ViewGroup.children; remove takes the last child returned out of the group).
 */
public final class CompositeIterator implements Iterator {
    public final Object source;
    public final byte kind;
    public int index;

    public CompositeIterator(Object source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        if (kind == 2) {
            return index < ((ViewGroup) source).getChildCount();
        }
        return index < ((List) source).size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        if (kind == 2) {
            View child = ((ViewGroup) source).getChildAt(index++);
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            return child;
        }
        return ((List) source).get(index++);
    }

    @Override
    public void remove() {
        if (kind != 2) {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
        ((ViewGroup) source).removeViewAt(--index);
    }
}
