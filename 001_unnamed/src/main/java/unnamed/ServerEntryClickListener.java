package unnamed;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

/**
 * Click handler for the dropdown selector. On tap, looks up the {@link ServerListEntry} behind the
 * clicked row and records its index in {@link #selectionState}, or -1 when the row holds no entry.
 */
public final class ServerEntryClickListener implements AdapterView.OnItemClickListener
{
    public final AutoCompleteTextView textView;
    public final PassPredictionState selectionState;

    public ServerEntryClickListener(AutoCompleteTextView textView, PassPredictionState selectionState)
    {
        this.textView = textView;
        this.selectionState = selectionState;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Adapter adapter = this.textView.getAdapter();
        // The row is resolved through the text view's adapter, not the parent. A missing adapter,
        // or a row that isn't a ServerListEntry, records -1.
        Object selected = adapter != null ? adapter.getItem(position) : null;
        ServerListEntry item = selected instanceof ServerListEntry ? (ServerListEntry) selected : null;
        PassPredictionState state = this.selectionState;
        // indexOf matches by equals and yields -1 when the entry is not in items.
        state.selectedIndex = item != null ? state.entries.indexOf(item) : -1;
    }
}
