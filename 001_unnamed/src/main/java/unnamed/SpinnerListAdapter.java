/*
 * Wraps one SpinnerAdapter so a popup list can use it as a ListAdapter. Data, view and observer
 * calls are passed to the wrapped adapter. When that adapter is null they fall back to fixed
 * answers: count 0, a null item and view, id -1, and no stable ids. Enablement questions go to the
 * ListAdapter view that the constructor captures, so both fields must be fixed at construction.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Lets a spinner's SpinnerAdapter fill a popup list: every row is the adapter's dropdown view,
 * and every row is enabled unless the adapter is itself a ListAdapter that says otherwise.
 */
public final class SpinnerListAdapter implements ListAdapter, SpinnerAdapter {
    public final SpinnerAdapter adapter;
    /**
     * Non-null only when the wrapped adapter also implements ListAdapter. It is checked once here,
     * so the two enablement methods below treat every row as enabled when it is null.
     */
    public final ListAdapter listAdapter;

    public SpinnerListAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
        this.listAdapter = adapter instanceof ListAdapter ? (ListAdapter) adapter : null;
    }

    @Override
    public int getCount() {
        SpinnerAdapter adapter = this.adapter;
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        SpinnerAdapter adapter = this.adapter;
        return adapter == null ? null : adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        SpinnerAdapter adapter = this.adapter;
        return adapter == null ? -1 : adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows in the list are built from the adapter's dropdown view, not its collapsed spinner
        // view, so the list looks like the spinner's dropdown.
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SpinnerAdapter adapter = this.adapter;
        return adapter == null ? null : adapter.getDropDownView(position, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        SpinnerAdapter adapter = this.adapter;
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        ListAdapter listAdapter = this.listAdapter;
        return listAdapter == null || listAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        ListAdapter listAdapter = this.listAdapter;
        return listAdapter == null || listAdapter.isEnabled(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0. This matches getView always returning dropdown views, so
        // one recycled view pool is enough.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // A null adapter gives a count of 0, so the list counts as empty.
        return getCount() == 0;
    }
}
