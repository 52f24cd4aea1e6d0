package unnamed;

import java.util.Iterator;
import java.util.List;

/** In-place operations on mutable lists. */
public final class MutableListUtils {
    private MutableListUtils() {
    }

    /**
     * Removes every element for which the predicate answers {@code predicateResultToRemove};
     * returns whether anything was removed.
     */
    public static boolean filterInPlace(List list, Transform predicate, boolean predicateResultToRemove) {
        boolean removed = false;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (((Boolean) predicate.apply(it.next())).booleanValue() == predicateResultToRemove) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
