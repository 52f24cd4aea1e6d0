/*
 * Base callback class whose two hooks do nothing by default; subclasses override only those they
 * need.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollListener {
    public void onAttached(RecyclerView recyclerView) {
    }

    public void onStateChanged(RecyclerView recyclerView, int i) {
    }
}
