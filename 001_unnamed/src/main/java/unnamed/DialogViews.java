package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Small views of the radio dialogs built in code: field labels and tappable actions. */
public final class DialogViews {
    private DialogViews() {
    }

    /** A field label: the text with 8 dp above it, as the dialogs' other labels have. */
    public static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setPadding(0, (int) (context.getResources().getDisplayMetrics().density * 8.0f), 0, 0);
        return label;
    }

    /** A tappable text beside a field that runs the action on each tap. */
    public static TextView actionText(Context context, String text, Task action) {
        TextView view = new TextView(context);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 8.0f);
        view.setText(text);
        view.setPadding(padding, padding, padding, padding);
        view.setClickable(true);
        view.setOnClickListener(new ClickAdapter(action, (byte) 0));
        return view;
    }

    /**
     * One network of the network list JSON. Keys name, key and protocol are those the stub backend
     * answers; the others (short_name, subscription_type, max_rx, subscription_delay, uses_essid,
     * default_port, server_directory, talkgroup_directory, auth) are read when present.
     */
    public static NetworkInfo parseNetwork(JSONObject json) throws JSONException {
        String key = json.getString("key");
        String name = json.optString("name", key);
        // RPTO when the list names no known type (TileLoader.findServerType).
        ChannelMode type = TileLoader.findServerType(json.optString("subscription_type", ""));
        Integer maxRx = json.has("max_rx") ? Integer.valueOf(json.getInt("max_rx")) : null;
        Source auth = "user".equalsIgnoreCase(json.optString("auth", "")) ? Source.USER : null;
        return new NetworkInfo(key, name, json.optString("short_name", name), json.optString("protocol", ""), type,
                maxRx, json.optInt("subscription_delay", 0), json.optBoolean("uses_essid", false),
                json.optInt("default_port", 0), json.optBoolean("server_directory", true),
                json.optBoolean("talkgroup_directory", false), auth);
    }

    /**
     * Fills the network spinner of the connect dialog from the network list JSON: state.items takes
     * the parsed networks and the spinner their names. The network chosen before (selectionState
     * holds its key) is selected again; the spinner's NetworkSelectedListener then binds the rest
     * of the form. Returns false when the list gave no network, so the caller can show its
     * placeholder.
     */
    public static boolean bindNetworks(DropdownSpinner networkSpinner, PassPredictionState state, CallsignAutoComplete callsignView,
            BoolHolder userTouched, BoolHolder suppressWatcher, ValueHolder selectionState, ValueHolder cancelState,
            Handler handler, AutoCompleteTextView talkgroupInput, AutoCompleteTextView idInput,
            AutoCompleteTextView repeaterInput, AutoCompleteTextView queryInput, EditText nodeSearchInput,
            EditText passwordInput, LinearLayout resultsLayout, LinearLayout repeaterRow, LinearLayout talkgroupRow,
            LinearLayout idRow, LinearLayout queryRow, Spinner talkgroupTypeSpinner, TextView repeaterLabel,
            TextView talkgroupTypeLabel, TextView idLabel, TextView commentLabel, TextView commentView,
            RadioActivity activity, RadioApp app, LinkedHashMap cache, JSONArray networks, boolean connecting) {
        ArrayList parsed = new ArrayList();
        for (int i = 0; i < networks.length(); i++) {
            try {
                parsed.add(parseNetwork(networks.getJSONObject(i)));
            } catch (Exception e) {
                Logger.log('W', "UR-SYNC", "Skipping network %d: %s", new Object[]{i, e.getMessage()});
            }
        }
        if (parsed.isEmpty()) {
            return false;
        }
        state.items.clear();
        state.items.addAll(parsed);
        ArrayList names = new ArrayList();
        int selected = 0;
        for (int i = 0; i < parsed.size(); i++) {
            NetworkInfo network = (NetworkInfo) parsed.get(i);
            names.add(network.displayName);
            if (network.key.equals(selectionState.value)) {
                selected = i;
            }
        }
        networkSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, names));
        networkSpinner.setSelection(selected);
        return true;
    }

    /**
     * Binds the connected variant of the connect dialog: the server entries of the connection go
     * into state.entries; unless still connecting, the talkgroup row shows for a named talkgroup
     * and the ID row otherwise, the type controls only for the DMR modes (group or private), and the
     * comment line names the server connected to.
     */
    public static void bindConnectedState(PassPredictionState state, ValueHolder cancelState, boolean connecting,
            TextView talkgroupTypeLabel, Spinner talkgroupTypeSpinner, TextView idLabel, LinearLayout talkgroupRow,
            LinearLayout idRow, CallsignAutoComplete callsignView, TextView commentLabel, LinearLayout queryRow,
            EditText passwordInput, LinearLayout resultsLayout, TextView commentView, RadioActivity activity,
            AutoCompleteTextView talkgroupInput, AutoCompleteTextView queryInput, LinkedHashMap cache,
            Handler handler, BoolHolder suppressWatcher, RadioApp app, boolean hasTalkgroupName,
            ServerInfo serverInfo, String mode, List serverList) {
        if (serverList != null) {
            state.entries.clear();
            state.entries.addAll(serverList);
        }
        if (connecting) {
            return;
        }
        // YSF and P25 take no talkgroup (as NetworkSelectedListener hides their rows).
        boolean talkgroups = !ModeUtils.isServerBound(mode);
        talkgroupRow.setVisibility(talkgroups && hasTalkgroupName ? 0 : 8);
        idRow.setVisibility(talkgroups && !hasTalkgroupName ? 0 : 8);
        idLabel.setVisibility(talkgroups ? 0 : 8);
        // The change button reads the row shown (ConnectButtonListener); the talkgroup row
        // searches the connected network's talkgroups as the user types.
        state.useTalkgroupDirectory = hasTalkgroupName;
        ServerInfo connected = app.getVoipController().serverInfo;
        if (hasTalkgroupName && connected != null) {
            watchTalkgroups(cache, connected.networkKey, suppressWatcher, handler, app, activity, talkgroupInput);
        }
        boolean typed = SpecialModeChecker.isSpecialMode(mode);
        talkgroupTypeLabel.setVisibility(typed ? 0 : 8);
        talkgroupTypeSpinner.setVisibility(typed ? 0 : 8);
        if (serverInfo != null) {
            commentView.setText(serverInfo.name + " (" + serverInfo.address + ":" + serverInfo.port + ")");
        }
    }

    /**
     * Lets talkgroupInput search the network's talkgroups as the user types (SearchTextWatcher,
     * suppressed while the dialog itself writes the field). The network's SearchSession is kept in
     * sessions under its key, so dismissing the dialog drops the searches still on their way
     * (DismissHandler3). Returns the watcher, for the caller to remove when the network changes.
     */
    public static SearchTextWatcher watchTalkgroups(LinkedHashMap sessions, String network, BoolHolder suppressWatcher,
            Handler handler, RadioApp app, RadioActivity activity, AutoCompleteTextView talkgroupInput) {
        SearchSession session = (SearchSession) sessions.get(network);
        if (session == null) {
            session = new SearchSession();
            sessions.put(network, session);
        }
        SearchTextWatcher watcher = new SearchTextWatcher(session, suppressWatcher, handler, app, network, activity, talkgroupInput);
        talkgroupInput.addTextChangedListener(watcher);
        return watcher;
    }

    /**
     * Whether the talkgroup type spinner shows its second entry. A saved choice (slotPreference,
     * the index chosen last) wins when allowed; otherwise a static-talkgroup subscription of the
     * server, else of the network, prefers the second entry. Modes other than DMR's keep the
     * first.
     */
    public static boolean prefersAlternateType(String mode, boolean useSaved, Integer slotPreference,
            ChannelMode serverType, ChannelMode networkType) {
        if (!SpecialModeChecker.isSpecialMode(mode)) {
            return false;
        }
        if (useSaved && slotPreference != null) {
            return slotPreference.intValue() == 1;
        }
        ChannelMode type = serverType != null ? serverType : networkType;
        return type == ChannelMode.STATIC_TG;
    }

    /**
     * Shows the password field of the connected dialog filled with the password the connection
     * used; without one the field stays hidden.
     */
    public static void bindPassword(ValueHolder cancelState, PassPredictionState state, RadioApp app,
            EditText passwordInput, RadioActivity activity, LinearLayout resultsLayout, boolean hasTalkgroupName,
            String savedPassword) {
        if (savedPassword == null || savedPassword.isEmpty()) {
            passwordInput.setVisibility(8);
            return;
        }
        passwordInput.setText(savedPassword);
        passwordInput.setVisibility(0);
    }
}
