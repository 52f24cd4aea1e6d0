package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds the Pair2 array of a diagnostics event: the fixed fields first, in the order added, then
 * any spread in with addAll.
 */
public final class ParamList {
    public final ArrayList items;

    public ParamList(int capacity) {
        this.items = new ArrayList(capacity);
    }

    public ParamList() {
        this(0);
    }

    public final void add(Object item) {
        this.items.add(item);
    }

    public final void addAll(Collection more) {
        this.items.addAll(more);
    }

    public final void addAll(Object[] more) {
        java.util.Collections.addAll(this.items, more);
    }

    /** Drops every item added so far. */
    public final void clear() {
        this.items.clear();
    }
}
