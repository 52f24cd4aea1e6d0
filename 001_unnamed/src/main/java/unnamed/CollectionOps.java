package unnamed;

import java.util.Iterator;
import java.util.List;

/** In-place list operations. */
public final class CollectionOps {
    private CollectionOps() {
    }

    /**
     * Removes from the list each element whose predicate answer equals removeWhen; returns whether
     * any was removed.
     */
    public static boolean removeMatching(List list, Transform predicate, boolean removeWhen) {
        boolean removed = false;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (Boolean.valueOf(removeWhen).equals(predicate.apply(it.next()))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
