package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The list adapter an alert dialog makes for plain items; an item's id is its position.
 */
public final class DialogListAdapter extends ArrayAdapter<CharSequence> {
    public DialogListAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
