package unnamed;

import java.util.Collection;

/** Capacity hints for collections built from iterables. */
public final class CollectionUtils3 {
    private CollectionUtils3() {
    }

    /** The size of a collection, else 10 as a guess for other iterables. */
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
