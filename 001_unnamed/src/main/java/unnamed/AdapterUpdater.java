/*
 * Runnable that publishes a finished lookup's items into an AutoCompleteTextView. It does nothing
 * if the activity is finishing or destroyed, or if its captured version no longer matches the
 * shared PassPredictionState's version. Otherwise it copies the items into the state's shared
 * entries list. It then either installs a labeled adapter and shows the label of the chosen entry,
 * or installs a single no-results row and clears the selection to -1.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

import com.tordavio.radio.RadioActivity;

import java.util.ArrayList;

public final class AdapterUpdater implements Runnable {

    public final RadioActivity activity;
    public final int version;
    public final PassPredictionState state;
    public final ArrayList items;
    public final AutoCompleteTextView view;
    public final int selectedIndex;

    public AdapterUpdater(final RadioActivity activity, final int version, final PassPredictionState state, final ArrayList items, final AutoCompleteTextView view, final int selectedIndex) {
        this.activity = activity;
        this.version = version;
        this.state = state;
        this.items = items;
        this.view = view;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void run() {
        RadioActivity act = this.activity;
        // Bailing out here keeps a dead screen's view and adapter from being touched.
        if (act.isFinishing() || act.isDestroyed()) {
            return;
        }
        PassPredictionState s = this.state;
        int current = s.version;
        ArrayList items = s.entries;
        // Ignore results from an outdated request
        if (this.version != current) {
            return;
        }
        // The list is refilled in place, so anything else holding s.entries sees the new contents.
        items.clear();
        items.addAll(this.items);
        final boolean empty = items.isEmpty();
        final AutoCompleteTextView v = this.view;
        if (!empty) {
            final RadioActionHandler mapper = new RadioActionHandler(act, (byte) 9);
            v.setAdapter(new LabeledSpinnerAdapter(act, ListUtils.toList(items), mapper));
            // The stored index must lie within items, or the get below throws
            // IndexOutOfBoundsException.
            s.selectedIndex = this.selectedIndex;
            final CharSequence label = (CharSequence) mapper.apply(items.get(s.selectedIndex));
            v.setText(label, false);
        } else {
            String noResults = act.getString(2131821460);
            v.setAdapter(new LabeledSpinnerAdapter(act, StringUtils2.singletonList(noResults), new UiActionHandler((byte) 8)));
            // -1 marks that only the placeholder row is shown and nothing is selectable.
            s.selectedIndex = -1;
        }
    }

}
