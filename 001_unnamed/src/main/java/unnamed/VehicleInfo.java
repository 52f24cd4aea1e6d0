package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * The adapter of the call list's dropdown: the shown texts, one row each, filtered by the given
 * CallListPresenter instead of ArrayAdapter's own prefix filter.
 */
public final class VehicleInfo extends ArrayAdapter<String> {
    public final CallListPresenter filter;

    public VehicleInfo(Context context, List<String> items, CallListPresenter filter) {
        super(context, android.R.layout.simple_dropdown_item_1line, items);
        this.filter = filter;
        filter.adapter = this;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
