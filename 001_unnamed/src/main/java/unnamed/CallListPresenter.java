package unnamed;

import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * The filter of the call list's dropdown (kind 8): the list is a fixed choice of callsigns, so
 * whatever text the field holds, every entry of the bound adapter is offered.
 */
public final class CallListPresenter extends Filter {
    public final int kind;
    /** Set by the adapter that uses this filter. */
    public ArrayAdapter adapter;

    public CallListPresenter(byte kind) {
        this.kind = kind;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        int count = adapter != null ? adapter.getCount() : 0;
        results.count = count;
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
