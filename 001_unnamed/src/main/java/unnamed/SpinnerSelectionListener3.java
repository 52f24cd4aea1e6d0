/*
 * Reacts to spinner selections in one of three modes, fixed by the constructor used. Up to seven
 * context objects are kept in $ctx fields whose types depend on the kind. Kind 0 maps the position
 * to a band code and hands it to SpinnerBinder.bindSpinner. Kind 1 reads the band from another
 * spinner, looks up the value and description at the position, updates a content description and
 * sends a formatted payload through a Transform. Kind 2 switches a channel's network, saving,
 * wiping or restoring its contact and receive list, toggles related views and notifies panel
 * callbacks. onNothingSelected does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class SpinnerSelectionListener3 implements AdapterView.OnItemSelectedListener {

    public final byte $kind;
    public final Object $ctx0;
    public final Serializable $ctx1;
    public final View $ctx2;
    public final Object $ctx3;
    public final Object $ctx4;
    public final Object $ctx5;
    public final Object $ctx6;

    private final void onNothingSelectedKind0(AdapterView<?> parent) {
    }

    private final void onNothingSelectedKind1(AdapterView<?> parent) {
    }

    private final void onNothingSelectedKind2(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        byte k = this.$kind;
        Object c6 = this.$ctx6;
        Object c5 = this.$ctx5;
        Object c4 = this.$ctx4;
        Object c3 = this.$ctx3;
        Serializable c1 = this.$ctx1;
        Object c0 = this.$ctx0;
        View c2 = this.$ctx2;
        int pos = position;
        switch (k) {
            case 0: {
                ValueHolder sink = (ValueHolder) c0;
                Spinner spinner = (Spinner) c2;
                Transform xform = (Transform) c3;
                String brWarn = (String) c4;
                ValueHolder brPayload = (ValueHolder) c1;
                SpinnerBinder binder = (SpinnerBinder) c6;
                String defaultBr = (String) c5;
                List vals = BandCodeLists.ordered;
                // Positions outside the list, including -1 for no selection, map to code 0.
                int chosen = ((Number) (pos >= 0 && pos < vals.size() ? vals.get(pos) : Integer.valueOf(0))).intValue();
                SpinnerBinder.bindSpinner(sink, spinner, xform, brWarn, brPayload, binder, defaultBr, chosen);
                break;
            }
            case 1: {
                List vals = BandCodeLists.ordered;
                // The band comes from the separate spinner c2, not from the selected position, and
                // an out-of-range index gives code 0.
                int mode = ((Spinner) c2).getSelectedItemPosition();
                int mul = ((Number) (mode >= 0 && mode < vals.size() ? vals.get(mode) : Integer.valueOf(0))).intValue();
                Integer rep = (Integer) ListUtils.getOrNull(pos, (List) ((ValueHolder) c0).value);
                // With no value at this position, the handler stops before any view or payload
                // changes.
                if (rep == null) break;
                String desc = (String) ListUtils.getOrNull(pos, (List) ((ValueHolder) c1).value);
                // A missing description only skips the content description; the payload is still
                // sent.
                if (desc != null) {
                    SpinnerBinder binder = (SpinnerBinder) c6;
                    Object[] fa = new Object[]{(String) c4, desc};
                    ((Spinner) c5).setContentDescription(binder.context.getString(2131820752, fa));
                }
                String payload = null;
                // Codes other than 1, 2 and 3 leave payload null, so the Transform is never
                // called.
                switch (mul) {
                    case 1: {
                        // Stored in tenths, shown with one decimal place
                        Object[] fa = new Object[]{Double.valueOf(rep / 10.0)};
                        // The value is stored in tenths. For example, 885 becomes "C88.5", and
                        // Locale.US keeps the dot as the decimal separator.
                        payload = String.format(Locale.US, "C%.1f", Arrays.copyOf(fa, fa.length));
                        break;
                    }
                    case 2: {
                        Object[] fa = new Object[]{rep};
                        // Pads to three digits, e.g. 23 becomes "D023"; values above 999 print in
                        // full.
                        payload = String.format(Locale.US, "D%03d", Arrays.copyOf(fa, fa.length));
                        break;
                    }
                    case 3: {
                        Object[] fa = new Object[]{rep};
                        // Uses the same padding with an R prefix, e.g. 5 becomes "R005".
                        payload = String.format(Locale.US, "R%03d", Arrays.copyOf(fa, fa.length));
                        break;
                    }
                }
                if (payload != null) {
                    ((Transform) c3).apply(payload);
                }
                break;
            }
            default: {
                EditText txtEl = (EditText) c2;
                CallListPanel panel = (CallListPanel) c0;
                ChannelSettings state = (ChannelSettings) panel.callsigns;
                // state and state2 are the same object, so state2 sees the network and contact
                // changes made below.
                ChannelSettings state2 = (ChannelSettings) panel.callsigns;
                ArrayList chans = (ArrayList) c1;
                // Positions outside the list select the empty string as the network.
                String selected = (String) (pos >= 0 && pos < chans.size() ? chans.get(pos) : "");
                ArrayList draft = state.rxContacts;
                selected.getClass();
                // Both flags are read before network is replaced, so the old network's class can
                // be compared with the new one.
                boolean wasFusion = state.isFusionOrP25();
                boolean wasDig = state.isDigital();
                boolean sameAlias = selected.equals(state.network);
                state.network = selected;

                WipeOutcome outcome = WipeOutcome.KEPT;
                // Nothing is touched when the network is unchanged or keeps the same Fusion/P25
                // and digital status. Only a change in either flag clears the contact and the
                // list.
                if (!sameAlias && (wasFusion != state.isFusionOrP25() || wasDig != state.isDigital())) {
                    // Moving from a non-Fusion/P25 network into Fusion/P25 first saves the
                    // contact, a copy of the list and the old digital flag into extraInfo.
                    if (!wasFusion && state.isFusionOrP25()) {
                        String saved = state.contact;
                        List frozen = ListUtils.toList(draft);
                        saved.getClass();
                        ExtraInfo wipe = new ExtraInfo();
                        wipe.digital = wasDig;
                        wipe.text = saved;
                        wipe.items = frozen;
                        state.extraInfo = wipe;
                    }
                    state.contact = "";
                    // draft is state.rxContacts itself, so this clears the channel's list in
                    // place.
                    draft.clear();
                    ExtraInfo saved = state.extraInfo;
                    // Leaving Fusion/P25 restores the saved data only if its digital flag matches
                    // the new network, then discards it; otherwise the result is a plain wipe.
                    // Example: digital A to Fusion saves A's contact, and Fusion to another
                    // digital network restores it.
                    if (wasFusion && saved != null && saved.digital == state.isDigital()) {
                        state.contact = (String) saved.text;
                        CollectionUtils.addAll((List) saved.items, draft);
                        state.extraInfo = null;
                        outcome = WipeOutcome.RESTORED;
                    } else {
                        outcome = WipeOutcome.WIPED;
                    }
                }

                // The contact fields are hidden for Fusion/P25 networks and shown otherwise,
                // whether or not anything was wiped.
                int vis = state2.isFusionOrP25() ? View.GONE : View.VISIBLE;
                ((TextView) c3).setVisibility(vis);
                txtEl.setVisibility(vis);
                ((TextView) c4).setVisibility(vis);
                ((LinearLayout) c5).setVisibility(vis);

                // The text field and the reset task are updated only when the contact was wiped or
                // restored.
                if (outcome != WipeOutcome.KEPT) {
                    txtEl.setText(state2.contact);
                    TaskDispatcher5 updater = (TaskDispatcher5) panel.resetTask;
                    if (updater != null) {
                        updater.call();
                    }
                }

                // Each selection increments panel.state, so a callback from an earlier selection
                // carries an older token than the latest one.
                int token = ++panel.state;

                BinaryFunction behavior = (BinaryFunction) panel.hideTask;
                if (behavior != null) {
                    String key = state2.network;
                    Object target = c6;
                    AutoCompleteTextView ac = (AutoCompleteTextView) target;
                    // hideTask gets the new network and a TaskDispatcher2 built from the token,
                    // the panel and the autocomplete field.
                    behavior.combine(key, new TaskDispatcher2(token, panel, ac));
                }
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        switch (this.$kind) {
        }
    }

    /**
     * Kind 0: maps the position through BandCodeLists.ordered and rebinds the spinner.
     */
    public SpinnerSelectionListener3(ValueHolder c0, Spinner c2, Transform c3, String c4, ValueHolder c1, SpinnerBinder c6, String c5) {
        this.$kind = 0;
        this.$ctx0 = c0;
        this.$ctx2 = c2;
        this.$ctx3 = c3;
        this.$ctx4 = c4;
        this.$ctx1 = c1;
        this.$ctx6 = c6;
        this.$ctx5 = c5;
    }

    /**
     * Kind 1: c2 is the spinner read for the band code, c0 and c1 hold the value and description
     * lists, c5 receives the content description and c4 is inserted into its text.
     */
    public SpinnerSelectionListener3(Spinner c2, ValueHolder c0, ValueHolder c1, Transform c3, Spinner c5, SpinnerBinder c6, String c4) {
        this.$kind = 1;
        this.$ctx2 = c2;
        this.$ctx0 = c0;
        this.$ctx1 = c1;
        this.$ctx3 = c3;
        this.$ctx5 = c5;
        this.$ctx6 = c6;
        this.$ctx4 = c4;
    }

    /**
     * Kind 2: c1 lists network names by position, c2 to c5 are the views shown or hidden together
     * and c6 is passed to the hideTask callback.
     */
    public SpinnerSelectionListener3(CallListPanel c0, ArrayList c1, EditText c2, TextView c3, TextView c4, LinearLayout c5, AutoCompleteTextView c6) {
        this.$kind = 2;
        this.$ctx0 = c0;
        this.$ctx1 = c1;
        this.$ctx2 = c2;
        this.$ctx3 = c3;
        this.$ctx4 = c4;
        this.$ctx5 = c5;
        this.$ctx6 = c6;
    }
}
