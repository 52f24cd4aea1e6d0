package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.EmptySet;

/** Sets: made from elements, joined and taken apart; and bulk additions. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A read-only set of the elements in their order; no elements give the shared empty set. */
    public static Set setOf(Object... elements) {
        if (elements.length == 0) {
            return EmptySet.INSTANCE;
        }
        LinkedHashSet result = new LinkedHashSet(elements.length * 4 / 3 + 1);
        for (Object element : elements) {
            result.add(element);
        }
        return result;
    }

    /** Adds every element to the collection; true when it changed. */
    public static boolean addAll(Collection collection, Iterable elements) {
        if (elements instanceof Collection) {
            return collection.addAll((Collection) elements);
        }
        boolean changed = false;
        for (Object element : elements) {
            changed |= collection.add(element);
        }
        return changed;
    }

    /** The set's elements that are not among the others, in the set's order. */
    public static Set minus(Set set, Iterable others) {
        LinkedHashSet result = new LinkedHashSet(set);
        for (Object other : others) {
            result.remove(other);
        }
        return result;
    }

    /** The elements of both, those of the set first. */
    public static Set union(Iterable first, Iterable second) {
        LinkedHashSet result = new LinkedHashSet();
        addAll(result, first);
        addAll(result, second);
        return result;
    }
}
