/*
 * Depth-first, pre-order walk over views: each view is returned before its children, which are
 * walked next through a CompositeIterator, while the stack keeps the iterators of the levels above
 * so their remaining siblings can resume. hasNext looks only at the current iterator, so next must
 * leave it at a level that still has items, or at the exhausted root once the walk is done.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ViewHierarchyIterator implements Iterator, SequenceMarker {
    public final ArrayList stack;

    public Iterator iterator;

    public ViewHierarchyIterator(Iterator iterator) {
        iterator.getClass();
        this.stack = new ArrayList<>();
        this.iterator = iterator;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        Object object = this.iterator.next();
        View view = (View) object;
        view.getClass();

        Iterator childIterator = null;
        ViewGroup viewGroup;
        if (view instanceof ViewGroup) {
            viewGroup = (ViewGroup) view;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            // For a ViewGroup, a CompositeIterator in mode 2 is built over the group, and its
            // items form the next level down.
            childIterator = new CompositeIterator(viewGroup, (byte) 2);
        }

        ArrayList list = this.stack;
        // descend into the children before continuing with the siblings
        if (childIterator != null && childIterator.hasNext()) {
            list.add(this.iterator);
            this.iterator = childIterator;
            return object;
        }
        // climb back up past exhausted levels
        while (!this.iterator.hasNext() && !list.isEmpty()) {
            // Resumes the parent level: ListUtils.last reads the top iterator, and the line after
            // drops it from the stack.
            this.iterator = (Iterator) ListUtils.last(list);
            if (list.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            list.remove(list.size() - 1);
        }
        return object;
    }

    /**
     * The walk is read-only, so removal always throws.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
