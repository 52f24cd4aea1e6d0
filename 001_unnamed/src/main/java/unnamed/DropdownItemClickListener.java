/*
 * One click listener serves two dropdown behaviours, and the constructor that is called picks
 * which one. Mode 0 turns a clicked label into the key at the same index of a parallel list and
 * stores that key on a panel's channel settings. Mode 1 parses the field's text as a number and
 * hands it, with a spinner callback, to a CallsignAutoComplete. The same four fields hold
 * differently typed objects in each mode, so onItemClick casts them back according to mode.
 */
package unnamed;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Handles item clicks on an AutoCompleteTextView dropdown.
 */
public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Chooses the branch in onItemClick: 0 maps labels, and any other value runs the number lookup
     * (the mode-1 constructor sets 1).
     */
    public final byte mode;
    public final AutoCompleteTextView textView;
    public final Object payload;
    public final Object holder;
    public final Serializable callback;

    // Mode 1: looks up the number typed into the field
    public DropdownItemClickListener(final AutoCompleteTextView autoCompleteTextView, final CallsignAutoComplete callsignAutoComplete, final BoolHolder valueHolder, final Spinner spinner) {
        // In this mode callback holds the BoolHolder and holder holds the Spinner.
        this.mode = 1;
        this.textView = autoCompleteTextView;
        this.payload = callsignAutoComplete;
        this.callback = valueHolder;
        this.holder = spinner;
    }

    // Mode 0: maps the picked label to the key at the same index
    public DropdownItemClickListener(
            final AutoCompleteTextView dropdown,
            final ArrayList keys,
            final CallListPanel holder,
            final ArrayList cbKeys) {
        this.mode = 0;
        this.textView = dropdown;
        // payload holds the labels as shown and callback holds the keys. The two lists must line
        // up index by index, because onItemClick uses a label's index in one list to read the
        // other.
        this.payload = keys;
        this.holder = holder;
        this.callback = cbKeys;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View itemView, final int position, final long id) {
        Integer n;
        switch (this.mode) {
            case 0: {
                final ArrayList arrayList = (ArrayList) this.payload;
                final CallListPanel listPanel = (CallListPanel) this.holder;
                final ArrayList list = (ArrayList) this.callback;
                String label = null;
                // The label is read from the field's adapter at the clicked position, not from
                // itemView. A missing adapter or a non-String item leaves label null, and the
                // click is then ignored.
                final Adapter adapter = this.textView.getAdapter();
                Object item = null;
                if (adapter != null) {
                    item = adapter.getItem(position);
                }
                if (item instanceof String) {
                    label = (String) item;
                }
                if (label != null) {
                    // indexOf returns the first match, so with duplicate labels the first one's
                    // key wins, and -1 skips the update. Example: labels [A, B] and keys [k1, k2];
                    // clicking B gives index 1 and stores k2.
                    final int value = arrayList.indexOf(label);
                    if (value >= 0) {
                        // The panel's callsigns object must be a ChannelSettings here, or the cast
                        // throws ClassCastException.
                        final ChannelSettings channelSettings = (ChannelSettings) listPanel.callsigns;
                        final String key = (String) list.get(value);
                        // getClass throws NullPointerException when the key list holds null at
                        // that index, so selectedLabel is never set to null by this path.
                        key.getClass();
                        channelSettings.selectedLabel = key;
                    }
                }
                return;
            }
            default: {
                final CallsignAutoComplete autoComplete = (CallsignAutoComplete) this.payload;
                final BoolHolder valueHolder = (BoolHolder) this.callback;
                final Spinner spinner = (Spinner) this.holder;
                final Integer typed = IntParser.toIntOrNull(this.textView.getText().toString());
                // Only numbers of at least 1000000 are passed on, and smaller or unparsable input
                // becomes null. For example, "1234567" is passed, while "999999" and "abc" give
                // null.
                if (typed != null && typed >= 1000000L) {
                    n = typed;
                } else {
                    n = null;
                }
                // updateCount receives the number or null, plus a SpinnerCallback built from the
                // holder and spinner with tag 1.
                autoComplete.updateCount(n, new SpinnerCallback(valueHolder, spinner, (byte) 1));
            }
        }
    }
}
