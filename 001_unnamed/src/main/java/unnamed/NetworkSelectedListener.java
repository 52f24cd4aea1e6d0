package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.LinkedHashMap;

/**
 * The connect dialog's network spinner listener: on a choice it remembers the network's key,
 * starts a new generation of the picker state (stale server lists are dropped), shows the server
 * row or the address input as the network has a server directory or not, the talkgroup row (with
 * its directory search) or the ID row as it has a talkgroup directory or not, and loads the
 * network's server list on the background worker.
 */
public final class NetworkSelectedListener implements AdapterView.OnItemSelectedListener {
    public final PassPredictionState state;
    public final ValueHolder selectionState;
    public final LinearLayout resultsLayout;
    public final TextView repeaterLabel;
    public final LinearLayout repeaterRow;
    public final EditText nodeSearchInput;
    public final RadioApp app;
    public final AutoCompleteTextView repeaterInput;
    public final EditText passwordInput;
    public final RadioActivity activity;
    public final AutoCompleteTextView talkgroupInput;
    public final LinearLayout talkgroupRow;
    public final LinearLayout idRow;
    public final BoolHolder suppressWatcher;
    public final LinkedHashMap cache;
    public final Handler handler;
    /** The talkgroup search of the network chosen last; a new choice replaces it. */
    public SearchTextWatcher talkgroupSearch;

    public NetworkSelectedListener(PassPredictionState state, ValueHolder selectionState, LinearLayout resultsLayout,
            TextView repeaterLabel, LinearLayout repeaterRow, EditText nodeSearchInput, RadioApp app,
            AutoCompleteTextView talkgroupInput, AutoCompleteTextView idInput, BoolHolder userTouched,
            Spinner talkgroupTypeSpinner, EditText passwordInput, AutoCompleteTextView repeaterInput,
            RadioActivity activity, BoolHolder suppressWatcher, ValueHolder cancelState, boolean connecting,
            TextView talkgroupTypeLabel, TextView idLabel, LinearLayout talkgroupRow, LinearLayout idRow,
            CallsignAutoComplete callsignView, TextView commentLabel, LinearLayout queryRow, TextView commentView,
            AutoCompleteTextView queryInput, LinkedHashMap cache, Handler handler) {
        this.state = state;
        this.selectionState = selectionState;
        this.resultsLayout = resultsLayout;
        this.repeaterLabel = repeaterLabel;
        this.repeaterRow = repeaterRow;
        this.nodeSearchInput = nodeSearchInput;
        this.app = app;
        this.repeaterInput = repeaterInput;
        this.passwordInput = passwordInput;
        this.activity = activity;
        this.talkgroupInput = talkgroupInput;
        this.talkgroupRow = talkgroupRow;
        this.idRow = idRow;
        this.suppressWatcher = suppressWatcher;
        this.cache = cache;
        this.handler = handler;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The placeholder adapter has no network behind its entry.
        if (position < 0 || position >= state.items.size()) {
            return;
        }
        NetworkInfo network = (NetworkInfo) state.items.get(position);
        selectionState.value = network.key;
        state.version++;
        state.entries.clear();
        state.selectedIndex = -1;
        state.customServer = !network.hasServerDirectory;
        state.useTalkgroupDirectory = network.hasTalkgroupDirectory;
        repeaterLabel.setVisibility(0);
        repeaterRow.setVisibility(network.hasServerDirectory ? 0 : 8);
        nodeSearchInput.setVisibility(network.hasServerDirectory ? 8 : 0);
        passwordInput.setVisibility(network.authType == Source.USER ? 0 : 8);
        repeaterInput.setText("");
        // Talkgroups are typed in the talkgroup row, searched in the network's directory, where
        // the network has one, else as a number in the ID row; YSF and P25 take none
        // (ConnectButtonListener reads the same choice).
        boolean talkgroups = !ModeUtils.isYsf(network.protocol) && !ModeUtils.isP25(network.protocol);
        talkgroupRow.setVisibility(talkgroups && network.hasTalkgroupDirectory ? 0 : 8);
        idRow.setVisibility(talkgroups && !network.hasTalkgroupDirectory ? 0 : 8);
        if (talkgroupSearch != null) {
            talkgroupInput.removeTextChangedListener(talkgroupSearch);
            talkgroupSearch = null;
        }
        if (talkgroups && network.hasTalkgroupDirectory) {
            talkgroupSearch = DialogViews.watchTalkgroups(cache, network.key, suppressWatcher, handler, app, activity, talkgroupInput);
        }
        app.bgWorker.execute(new ServerListLoader(app, network, activity, state.version, state, repeaterInput,
                resultsLayout, nodeSearchInput));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing chosen: no server list belongs to the form any more.
        state.version++;
        state.entries.clear();
        state.selectedIndex = -1;
    }
}
