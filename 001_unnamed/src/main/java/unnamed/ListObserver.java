package unnamed;

import java.util.List;

/** Passes an {@link AsyncLoader}'s list changes to its adapter. */
public final class ListObserver {
    public final AsyncListAdapter adapter;

    public ListObserver(AsyncListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onCurrentListChanged(List current) {
        this.adapter.onCurrentListChanged(current);
    }
}
