package unnamed;

/**
 * An item sorted by its key (ItemComparator kind 0 orders items by key, ascending, nulls first).
 */
public final class KeyedItem {
    public final Comparable key;

    public KeyedItem(Comparable key) {
        this.key = key;
    }
}
