/*
 * Handles the connect button of a radio dialog, and isUserPlaced picks one of two flows. In the
 * talkgroup flow, it reads a talkgroup from one of two text fields and validates it. It then
 * updates the view model's status snapshot, saves the choice to app settings, records a join and
 * applies the talkgroup. In the connect flow, it resolves the network chosen in a spinner and a
 * server from the list or a typed address. It also resolves a talkgroup or a per-network default,
 * plus the account's radio id. It then connects either directly or through a background task,
 * depending on the network's auth type. Invalid input shows a toast and returns before the dialog
 * is dismissed; otherwise the dialog is dismissed once the chosen flow finishes.
 */
package unnamed;

import kotlin.collections.EmptyList;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConnectButtonListener implements View.OnClickListener {
    /**
     * True runs the talkgroup-only flow; false runs the full network connect flow.
     */
    public final boolean isUserPlaced;
    public final RadioActivity activity;
    public final AppAlertDialog window;
    public final UpdateController views;
    public final PassPredictionState state;
    /**
     * Account whose radioId the connect flow needs. If this is null, or its id is missing or not
     * positive, that flow stops with a toast.
     */
    public final AccountData target;

    public ConnectButtonListener(boolean isUserPlaced, RadioActivity radioActivity, AppAlertDialog window, UpdateController uiReferences, PassPredictionState passPredictionState, AccountData accountData) {
        this.isUserPlaced = isUserPlaced;
        this.activity = radioActivity;
        this.window = window;
        this.views = uiReferences;
        this.state = passPredictionState;
        this.target = accountData;
    }

    @Override
    public final void onClick(View view) {
        // Starts as USER. It becomes FALLBACK only when the connect flow uses the network's
        // default talkgroup.
        SessionSource source = SessionSource.USER;
        boolean isUserPlaced = this.isUserPlaced;
        RadioActivity activity = this.activity;
        Dialog window = this.window;
        UpdateController views = this.views;
        PassPredictionState state = this.state;
        AccountData target = this.target;
        String emptyString = "";
        // Starts true and is cleared unless the protocol is a special mode and the mode spinner is
        // at position 1.
        boolean specialMode = true;
        // Stored as the special talkgroup setting when not in special mode. noTalkgroup becomes
        // the app's current talkgroup when in special mode.
        int noSpecialTalkgroup = 0;
        Integer noTalkgroup = null;
        if (isUserPlaced) {
            activity.getClass();
            RadioApp app = AppLocator.getApp(activity);
            // hideSoftInputFromWindow needs a window token. When nothing in the dialog has focus,
            // the talkgroup field in use stands in: the directory field when useTalkgroupDirectory
            // is set, else the free-text field.
            View currentFocus = window.getCurrentFocus();
            if (currentFocus == null) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) views.state;
                if (!state.useTalkgroupDirectory) {
                    autoCompleteTextView = null;
                }
                if (autoCompleteTextView == null) {
                    autoCompleteTextView = (AutoCompleteTextView) views.owner;
                }
                currentFocus = autoCompleteTextView;
            }
            InputMethodManager systemService = activity.getSystemService(InputMethodManager.class);
            if (systemService != null) {
                systemService.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            boolean useDirectory = state.useTalkgroupDirectory;
            String callSign = ((useDirectory ? (AutoCompleteTextView) views.state : (AutoCompleteTextView) views.owner).getText().toString());
            callSign = TextUtils2.trim(callSign).toString();
            // Parsing depends on the current mode. A null result or a value of 0 or less is
            // rejected before any state changes.
            Integer channelNumber = ArrayMapper.parseTalkgroup(callSign, activity.getViewModel().statusSnapshot.mode);

            if (channelNumber == null || channelNumber <= 0) {
                Toast.makeText(activity, activity.getString(2131822125), Toast.LENGTH_SHORT).show();
                return;
            }

            // From here on, the normalized text is what gets stored in the snapshot and the
            // settings.
            callSign = ArrayMapper.normalizeTalkgroup(callSign);
            String protocol = activity.getViewModel().statusSnapshot.mode;
            int selectedItemPosition = ((Spinner) views.pending).getSelectedItemPosition();

            protocol.getClass();
            if (!(SpecialModeChecker.isSpecialMode(protocol) && selectedItemPosition == 1)) specialMode = false;

            // In special mode, the snapshot keeps its existing target name only if it already
            // targets the same channel. For example, a current target of 91 named X with 91
            // entered keeps X, while entering 3100 clears the name to an empty string.
            if (specialMode) {
                int intValue = channelNumber;
                ConnectionStatusFormatter x = activity.getViewModel().statusSnapshot;
                String str3 = x.hasTarget && x.channelNumber == intValue ? x.targetName : emptyString;
                x.setTarget(intValue, str3, activity.getSession());
            } else
                activity.getViewModel().statusSnapshot.setChannel(channelNumber, callSign, activity.getSession());

            // Returns a pair: first is the list of talkgroup ids, second is the map of labels for
            // them.
            Pair2 w = ArrayMapper.collectTalkgroups(activity, state, views, channelNumber, useDirectory);
            List<Integer> items = (List) w.first;
            Map labels = (Map) w.second;

            // The id list is saved as one comma-separated string, next to the chosen id and its
            // text.
            app.putSetting(PrefKeys.TALKGROUP_LIST, ListUtils.joinToString(items, ",", null, null, 62));
            app.putSetting(PrefKeys.TALKGROUP_ID, channelNumber);
            app.putSetting(PrefKeys.TALKGROUP_TEXT, callSign);
            IntCodec specialKey = PrefKeys.SPECIAL_TALKGROUP_ID;
            int intValue = channelNumber;
            // Holds the channel in special mode and 0 otherwise.
            app.putSetting(specialKey, specialMode ? intValue : noSpecialTalkgroup);

            ConnectionStatusFormatter x = activity.getViewModel().statusSnapshot;
            x.getClass();
            // The snapshot gets the same list and labels that were just saved to settings.
            x.items = items;
            ConnectionStatusFormatter x1 = activity.getViewModel().statusSnapshot;
            x1.getClass();
            labels.getClass();
            x1.labels = labels;

            SessionUtils.recordJoin(activity.getSession(), channelNumber, items, specialMode, source);

            Set activeStates = StatusUpdater.trackedStates;
            // In normal mode the app's current talkgroup is the channel; in special mode it is
            // null. applyTalkgroup then acts on that value.
            app.currentTalkgroup = !specialMode ? channelNumber : noTalkgroup;
            app.applyTalkgroup();

            // The view-model trigger is optional and fires only when one is set, before resources
            // are released.
            ActionTrigger trigger = activity.getViewModel().onRxEndA;
            if (trigger != null) {
                trigger.fire();
            }
            activity.getViewModel().releaseResources();
        } else {
            activity.getClass();
            // The spinner position indexes state.items. A position out of range gives a null
            // network, which skips the connect but still dismisses the dialog.
            DropdownSpinner spinner = (DropdownSpinner) views.host;
            ArrayList servers = state.entries;
            RadioApp app = AppLocator.getApp(activity);
            View currentFocus = window.getCurrentFocus();
            if (currentFocus == null) {
                currentFocus = spinner;
            }
            InputMethodManager systemService = activity.getSystemService(InputMethodManager.class);
            if (systemService != null) {
                systemService.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }

            ArrayList networks = state.items;
            NetworkInfo network = (NetworkInfo) ListUtils.getOrNull(spinner.getSelectedItemPosition(), networks);
            if (network != null) {
                String protocol = network.protocol;
                boolean hasServerDirectory = network.hasServerDirectory;
                boolean hasTalkgroupDirectory = network.hasTalkgroupDirectory;
                int serverIndex = state.selectedIndex;
                int port;
                String address, password, serverProtocol = null;
                // A list server is used only when custom server is off and the index is in range.
                // Otherwise the address comes from the text field, the port is the network
                // default, and the password and server protocol stay null.
                if (!state.customServer && serverIndex >= 0 && serverIndex < servers.size()) {
                    address = ((ServerListEntry) servers.get(serverIndex)).address;
                    port = ((ServerListEntry) servers.get(serverIndex)).port;
                    password = ((ServerListEntry) servers.get(serverIndex)).password;
                    serverProtocol = ((ServerListEntry) servers.get(serverIndex)).protocol;
                } else {
                    address = ((EditText) views.table).getText().toString();
                    address = TextUtils2.trim(address).toString();
                    port = network.defaultPort;
                    password = null;
                }

                String displayName;
                // The list entry's name is used only when the network also has a server directory;
                // otherwise the address serves as the display name.
                if (hasServerDirectory && !state.customServer && serverIndex >= 0 && serverIndex < servers.size()) {
                    displayName = ((ServerListEntry) servers.get(serverIndex)).name;
                } else {
                    displayName = address;
                }

                String callSign;
                // YSF and P25 take no talkgroup text. Other protocols read the directory field or
                // the free-text field, depending on hasTalkgroupDirectory.
                boolean isYsf = ModeUtils.isYsf(protocol);
                boolean isP25 = ModeUtils.isP25(protocol);
                if (!isYsf && !isP25) {
                    if (hasTalkgroupDirectory) {
                        String text = ((AutoCompleteTextView) views.state).getText().toString();
                        callSign = TextUtils2.trim(text).toString();
                    } else {
                        String text = ((AutoCompleteTextView) views.owner).getText().toString();
                        callSign = TextUtils2.trim(text).toString();
                    }
                } else {
                    callSign = "";
                }

                int selectedItemPosition = ((Spinner) views.pending).getSelectedItemPosition();
                boolean specialSelected;

                if (SpecialModeChecker.isSpecialMode(protocol) && selectedItemPosition == 1) specialSelected = true;
                else specialSelected = false;

                // Only the typed custom address is trimmed, so an all-space entry gives length 0
                // and is rejected here.
                if (address.length() == 0) {
                    Toast.makeText(activity, activity.getString(2131822187), Toast.LENGTH_SHORT).show();
                    return;
                }
                String key = network.key;

                displayName.getClass();
                callSign.getClass();
                Integer channelNumber;
                // YSF always uses 0, and P25 parses the number from the display name. Blank text
                // takes the default only when neither special mode nor isModeAvailable applies: 91
                // for a key equal to BRANDMEISTER ignoring case, else 3161. For example, key
                // "brandmeister" with empty text gives 91.
                if (ModeUtils.isYsf(protocol))
                    channelNumber = 0;
                else if (ModeUtils.isP25(protocol))
                    channelNumber = ModeUtils.parseChannelNumber(protocol, displayName);
                else if (TextUtils2.isBlank(callSign)) {
                    // No talkgroup entered: fall back to the network's default
                    if (!specialSelected && !ModeUtils.isModeAvailable(protocol))
                        channelNumber = key.equalsIgnoreCase("BRANDMEISTER") ? 91 : 3161;
                    else
                        channelNumber = null;
                } else {
                    channelNumber = ArrayMapper.parseTalkgroup(callSign, protocol);

                    // A parsed value of 0 or less is turned into null, so it reaches the same
                    // toast as an unparsable entry.
                    if (channelNumber == null || channelNumber <= 0) {
                        channelNumber = null;
                    }
                }

                if (channelNumber == null) {
                    Toast.makeText(activity, activity.getString(2131822125), Toast.LENGTH_SHORT).show();
                    return;
                }

                int intValue = channelNumber;
                // Only the default-talkgroup case reaches here with blank text on a non-YSF,
                // non-P25 protocol. A blank special selection already returned on the null
                // channel.
                if (TextUtils2.isBlank(callSign) && !isYsf && !isP25) {
                    source = SessionSource.FALLBACK;
                }

                Integer radioId;
                if (target != null) {
                    radioId = target.radioId;
                } else {
                    radioId = null;
                }

                // A missing account, a missing radio id or an id of 0 or less stops the connect
                // before any controller state changes.
                if (target == null || radioId == null || radioId <= 0) {
                    Toast.makeText(activity, activity.getString(2131822107), Toast.LENGTH_SHORT).show();
                    return;
                }
                String serverName = displayName;
                // The list entry's protocol takes precedence over the network's, and only when a
                // list server was chosen.
                ServerInfo info = new ServerInfo(serverName, address, port, network.key, serverProtocol != null ? serverProtocol : network.protocol, network.subscriptionType, network.maxRx, network.subscriptionDelay, network.usesEssid);
                String talkgroupText = ArrayMapper.normalizeTalkgroup(callSign);
                // YSF skips talkgroup collection and passes an empty list and an empty map.
                Pair2 w = isYsf
                        ? new Pair2(EmptyList.INSTANCE, kotlin.collections.MapsKt.emptyMap())
                        : ArrayMapper.collectTalkgroups(activity, state, views, intValue, hasTalkgroupDirectory);
                List items = (List) w.first;
                Map labels = (Map) w.second;

                RadioController controller = activity.getViewModel();
                // These controller changes happen before the branch below. The new generation
                // number goes only to the background task.
                controller.needsNetworkRetry = false;
                int generation = ++controller.modeGeneration;

                // Networks with user authentication connect with the password typed in the dialog,
                // else on the background executor with the saved one. Others connect directly,
                // passing decodePassword of the list password, which is null for a custom server.
                String typed = TextUtils2.trim(((EditText) views.store).getText().toString()).toString();
                if (network.authType == Source.USER && typed.length() > 0) {
                    ArrayMapper.connect(radioId, target, app, network, address, port, intValue, specialSelected, activity, info, serverName, talkgroupText, items, labels, source, typed);
                } else if (network.authType == Source.USER) {
                    app.bgWorker.execute(new UserNetworkConnectTask(app, network.key, activity, network.displayName, generation, radioId, target, network, address, port, intValue, specialSelected, info, serverName, talkgroupText, items, labels, source));
                } else {
                    ArrayMapper.connect(radioId, target, app, network, address, port, intValue, specialSelected, activity, info, serverName, talkgroupText, items, labels, source, ArrayMapper.decodePassword(password));
                }
            }
        }
        // Reached after either flow unless it returned early, and also when no network was
        // selected.
        NotificationUtils.dismissIfAttached(window);
    }
}
