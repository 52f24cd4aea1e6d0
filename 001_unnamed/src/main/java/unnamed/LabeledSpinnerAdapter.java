/*
 * Adapts a list for a spinner, showing each item through a caller-supplied labeler instead of its
 * toString. The constructor copies the items into the ArrayAdapter's own list and into items, and
 * precomputes lower-cased labels in the same order as items. Filtering is handed to ItemFilter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LabeledSpinnerAdapter extends ArrayAdapter {
    public final ArrayList lowerCaseItems;
    public final Transform labeler;
    public final List<Object> items;

    public LabeledSpinnerAdapter(Context context, List items, final Transform labelFn) {
        // The ArrayAdapter gets its own ArrayList copy, so add or remove calls on the adapter
        // leave the caller's list unchanged.
        super(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList(items));
        this.labeler = labelFn;
        this.items = ListUtils.toList(items);
        Iterable map = this.items;
        ArrayList collection = new ArrayList(CollectionUtils3.sizeOrDefault(map));

        for (final Object item : map) {
            // The labeler must return a String here, or the cast throws. Locale.ROOT keeps
            // lower-casing the same whatever the device locale is.
            String label = (String) this.labeler.apply(item);
            String lowercaseLabel = label.toLowerCase(Locale.ROOT);
            collection.add(lowercaseLabel);
        }

        this.lowerCaseItems = collection;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        parent.getClass(); // NPE check
        View view = super.getDropDownView(position, convertView, parent);
        view.getClass(); // NPE check
        Object item = getItem(position);
        // Replaces the default text with the labeler's label; rows that are not TextViews, and
        // null items, keep what ArrayAdapter produced.
        if (view instanceof TextView && item != null) {
            ((TextView) view).setText((CharSequence) this.labeler.apply(item));
        }

        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        parent.getClass(); // NPE check

        View itemView = super.getView(position, convertView, parent);
        itemView.getClass();
        Object item = getItem(position);
        if (itemView instanceof TextView && item != null) {
            ((TextView) itemView).setText((CharSequence) this.labeler.apply(item));
        }

        return itemView;
    }

    @Override
    public final Filter getFilter() {
        // Each call builds a fresh ItemFilter bound to this adapter.
        return new ItemFilter(this);
    }

}
