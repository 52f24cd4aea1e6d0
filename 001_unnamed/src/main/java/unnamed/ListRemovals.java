package unnamed;

import java.util.Iterator;

/** In-place removal from mutable collections. */
public final class ListRemovals {
    private ListRemovals() {
    }

    /**
     * Removes every element for which predicate answers removeWhen; returns whether any was
     * removed.
     */
    public static boolean removeAll(Iterable iterable, Transform predicate, boolean removeWhen) {
        boolean removed = false;
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            if (((Boolean) predicate.apply(iterator.next())).booleanValue() == removeWhen) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }
}
