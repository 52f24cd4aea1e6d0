/*
 * Routes click events from many screens through one View.OnClickListener: the byte kind picks a
 * branch, and the two Object fields carry that branch's inputs, cast back to the types the branch
 * expects. Most branches forward an item to an adapter owner or callback, dismiss a dialog, or
 * open a settings or browser intent. The largest branch builds one of three radio settings dialogs
 * in code. It picks the dialog from the view model's mode and the runtime type of the settings
 * object that mode yields: a network connection dialog, an FM form or a digital channel form. All
 * three fields are final, so a given instance repeats the same action with the same objects on
 * every click.
 */
package unnamed;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.TermsConsentActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Every branch of onClick reads first and second with fixed casts, so a caller must pair each kind
 * with objects of the types that branch casts to. A mismatch shows up as a ClassCastException only
 * when the view is clicked, not at construction.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. Values 0 to 18 each have their own case, and any other value
     * runs the default branch, which opens the terms page dialog.
     */
    public final byte kind;
    /**
     * Read per kind: kind 14 takes a Task from second and an AppAlertDialog from first, while kind
     * 1 takes a Context from first and a link string from second.
     */
    public final Object second;
    public final Object first;

    /**
     * Shortcut for kind 14. It takes the action as its first argument but stores it in second and
     * the dialog in first, which are the slots case 14 reads.
     */
    public DispatchClickListener(Task action, AppAlertDialog dialogHolder) {
        this.kind = 14;
        this.second = action;
        this.first = dialogHolder;
    }

    @Override
    public final void onClick(View v) {
        // Each case returns straight after its work, so no branch falls through into the next.
        byte b = this.kind;
        switch (b) {
            case 0: {
                // The dialog is dismissed through dismissIfAttached before the updater runs, so
                // the updater always runs with the dialog already gone.
                AppAlertDialog dialog = (AppAlertDialog) this.first;
                DrawerUpdater runnable = (DrawerUpdater) this.second;
                NotificationUtils.dismissIfAttached(dialog);
                runnable.call();
                return;
            }
            case 1:
                // Kind 1 passes the stored context and string to AppLocator.openLink; the clicked
                // view itself is not used.
                AppLocator.openLink((Context) this.first, (String) this.second);
                return;
            case 2: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.first;
                FriendRecord friend = (FriendRecord) this.second;
                // Kind 2 reads the adapter's owner at click time, not at construction, and hands
                // it the friend record unchanged.
                multiTypeAdapter.owner.apply(friend);
                return;
            }
            case 3: {
                HighlightListAdapter highlightListAdapter = (HighlightListAdapter) this.first;
                Transmission item = (Transmission) this.second;
                TaskDispatcher4 onItemClickListener = highlightListAdapter.onItemClick;
                // A null onItemClick is allowed; the click is then ignored without error.
                if (onItemClickListener != null) {
                    onItemClickListener.apply(item);
                    return;
                }
                return;
            }
            case 4: {
                MultiTypeAdapter multiTypeAdapter2 = (MultiTypeAdapter) this.first;
                MemoryRow row = (MemoryRow) this.second;
                // Kind 4 unwraps the row and forwards only its memory to the adapter owner; kind 5
                // below does the same through an ItemCallback instead.
                multiTypeAdapter2.owner.apply(row.memory);
                return;
            }
            case 5: {
                ItemCallback callback = (ItemCallback) this.first;
                MemoryRow memoryRow = (MemoryRow) this.second;
                callback.onItem(memoryRow.memory);
                return;
            }
            case 6: {
                MemoryEditor memoryEditor = (MemoryEditor) this.first;
                RadioMode2 mode = (RadioMode2) this.second;
                memoryEditor.formState.radioMode = mode;
                // The mode is stored before the page is rebuilt, so buildView sees the new
                // mode. Page 1 is replaced in place, so the flipper must already hold a child at
                // index 1, or removeViewAt throws. With no flipper found from v, only the mode
                // changes.
                ViewFlipper viewFlipper = MemoryEditor.findViewFlipper(v);
                if (viewFlipper != null) {
                    viewFlipper.removeViewAt(1);
                    viewFlipper.addView(memoryEditor.buildView(), 1);
                    viewFlipper.setDisplayedChild(1);
                    // tabIndex is set to 1 so the editor's own record matches the page the flipper
                    // now shows.
                    memoryEditor.tabIndex = 1;
                }
                return;
            }
            case 7: {
                // Kinds 7, 8 and 12 each forward the stored item unchanged, to an ItemCallback or
                // to the adapter owner.
                ItemCallback callback = (ItemCallback) this.first;
                ItemModel quickSettingModel = (ItemModel) this.second;
                callback.onItem(quickSettingModel);
                return;
            }
            case 8: {
                MultiTypeAdapter multiTypeAdapter3 = (MultiTypeAdapter) this.first;
                ActiveUser station = (ActiveUser) this.second;
                multiTypeAdapter3.owner.apply(station);
                return;
            }
            case 9: {
                SatelliteAdapter satelliteAdapter = (SatelliteAdapter) this.first;
                RowItem rowItem = (RowItem) this.second;
                ((ItemCallback) satelliteAdapter.callback).onItem(rowItem);
                return;
            }
            case 10: {
                RadioActivity radioActivity = (RadioActivity) this.first;
                PanelTab tab = (PanelTab) this.second;
                RadioController controller = RadioActivity.sharedViewModel;
                // The CallerSheetAction (kind 13) is built first so that both the locked and the
                // unlocked paths run the same action for the tab.
                CallerSheetAction callerSheetAction = new CallerSheetAction(radioActivity, tab, (byte) 13);
                KeyguardManager keyguardManager = radioActivity.getSystemService(KeyguardManager.class);
                // With a locked keyguard, the action is wrapped in KeyguardCallback and
                // requestDismissKeyguard asks the system to unlock first. With no KeyguardManager,
                // or an unlocked screen, the action runs at once.
                if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                    keyguardManager.requestDismissKeyguard(radioActivity, new KeyguardCallback(radioActivity, callerSheetAction));
                } else {
                    callerSheetAction.call();
                }
                return;
            }
            case 11: {
                RadioFaceViews fragmentView = (RadioFaceViews) this.first;
                RadioFaceFragment fragment = (RadioFaceFragment) this.second;
                // The frequency label is set to GONE (8) before the host check, so it is hidden
                // even when the fragment has no host and no dialog opens.
                fragmentView.frequencyLabel.setVisibility(8);
                ContextProvider host = fragment.host;
                if (host != null) {
                    RadioActivity radioActivity2 = (RadioActivity) host;
                    RadioController viewModel = radioActivity2.getViewModel();
                    // The mode ordinal picks the settings object: 0 gives radioSettings, 1
                    // channelSettings and 2 statusSnapshot, while any other ordinal calls
                    // Errors.fail and returns. The instanceof tests below then pick the dialog by
                    // that object's runtime type, not by the ordinal.
                    int ordinal = viewModel.mode.ordinal();
                    Object source;
                    if (ordinal == 0) {
                        source = viewModel.radioSettings;
                    } else if (ordinal != 1) {
                        if (ordinal == 2) {
                            source = viewModel.statusSnapshot;
                        } else {
                            Errors.fail();
                            return;
                        }
                    } else {
                        source = viewModel.channelSettings;
                    }
                    if (source instanceof ConnectionStatusFormatter) {
                        // States with ordinal 4 and 5 open no dialog
                        int stateOrdinal = ((ConnectionStatusFormatter) source).state.ordinal();
                        if (stateOrdinal != 4 && stateOrdinal != 5) {
                            RadioApp app = AppLocator.getApp(radioActivity2);
                            AuthStore authStore = app.authStore;
                            // The account is read once, before any view exists. With no authStore
                            // it stays null and is passed as null to the connect listener.
                            AccountData account = authStore != null ? authStore.readAccount() : null;
                            // Paddings are dp values scaled by the display density and truncated.
                            // At density 2.75, 16 dp gives 44 px and 8 dp gives 22 px.
                            int padding = (int) (16.0f * radioActivity2.getResources().getDisplayMetrics().density);
                            int smallPadding = (int) (radioActivity2.getResources().getDisplayMetrics().density * 8.0f);
                            // The PTT state always comes from statusSnapshot, whichever object
                            // source was. Connecting implies connected, since AUTHENTICATING and
                            // SUBSCRIBING are not DISCONNECTED, so three cases arise:
                            // disconnected, connected and idle, or connecting.
                            ConnectionState3 pttState = radioActivity2.getViewModel().statusSnapshot.state;
                            boolean connected = pttState != ConnectionState3.DISCONNECTED;
                            boolean connecting = pttState == ConnectionState3.AUTHENTICATING || pttState == ConnectionState3.SUBSCRIBING;
                            // Only a disconnected state consults the feature gate, passing it the
                            // name IP Mode and an ActionFunction of kind 4. If the gate refuses,
                            // the click ends before any view is built.
                            if (!connected && !connecting) {
                                ActionFunction actionFunction = new ActionFunction((byte) 4);
                                if (!radioActivity2.featureGate.isAllowed("IP Mode", actionFunction)) {
                                    return;
                                }
                            }
                            // passPredictionState is one object handed to the repeater action, the
                            // server list, the query button, the binders, the dismiss handler and
                            // the connect listener, so all of them share its state.
                            PassPredictionState passPredictionState = new PassPredictionState();
                            LinearLayout linearLayout = new LinearLayout(radioActivity2);
                            linearLayout.setOrientation(1);
                            linearLayout.setPadding(padding, padding, padding, 0);
                            // When connected, a status line of label, a dash and detail heads the
                            // form; for example, label "Online" and detail "TG 91" give "Online —
                            // TG 91". A connecting state adds a second line beneath it in a
                            // different colour.
                            if (connected) {
                                ConnectionStatusFormatter status = radioActivity2.getViewModel().statusSnapshot;
                                String statusText = MixUtils.concatThreeStrings(status.label, " — ", status.detail);
                                TextView statusView = new TextView(radioActivity2);
                                statusView.setText(statusText);
                                statusView.setTextSize(0, statusView.getResources().getDimension(2131166350));
                                statusView.setTextColor(statusView.getContext().getColor(2131101096));
                                statusView.setPadding(0, 0, 0, smallPadding);
                                linearLayout.addView(statusView);
                                if (connecting) {
                                    TextView connectingView = new TextView(radioActivity2);
                                    connectingView.setText(radioActivity2.getString(2131822102));
                                    connectingView.setTextSize(0, connectingView.getResources().getDimension(2131166350));
                                    connectingView.setTextColor(connectingView.getContext().getColor(2131100924));
                                    connectingView.setPadding(0, 0, 0, smallPadding);
                                    linearLayout.addView(connectingView);
                                }
                            }
                            TextView modeLabel = new TextView(radioActivity2);
                            modeLabel.setText(radioActivity2.getString(2131821328));
                            // The mode label and spinner are visible only when disconnected and
                            // GONE when connected. The spinner's adapter starts with a single
                            // option string.
                            modeLabel.setVisibility(connected ? 8 : 0);
                            DropdownSpinner modeSpinner = new DropdownSpinner(radioActivity2);
                            String modeTitle = radioActivity2.getString(2131821328);
                            modeSpinner.setTitle(modeTitle);
                            modeSpinner.setVisibility(connected ? 8 : 0);
                            ArrayList modeOptions = CollectionUtils2.arrayListOf(new String[]{radioActivity2.getString(2131821722)});
                            modeSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, modeOptions));
                            linearLayout.addView(modeLabel);
                            linearLayout.addView(modeSpinner);
                            // The repeater label, repeater row and node search field all start
                            // GONE; only the listeners and binders that receive them can change
                            // that later.
                            TextView repeaterLabel = new TextView(radioActivity2);
                            repeaterLabel.setText(radioActivity2.getString(2131821458));
                            repeaterLabel.setPadding(0, smallPadding, 0, 0);
                            repeaterLabel.setVisibility(8);
                            AutoCompleteTextView repeaterInput = new AutoCompleteTextView(radioActivity2);
                            // Threshold 1 shows suggestions after one typed character, and input
                            // type 1 is plain text. Zero width with weight 1 lets the field take
                            // the row width the action text leaves over.
                            repeaterInput.setThreshold(1);
                            repeaterInput.setInputType(1);
                            repeaterInput.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                            // Click and focus listeners, both of kind 2, go on the same field. The
                            // repeater action text's CallerSheetAction (kind 17) gets this field
                            // and passPredictionState.
                            repeaterInput.setOnClickListener(new ClickListener(repeaterInput, (byte) 2));
                            repeaterInput.setOnFocusChangeListener(new AutoCompleteFocusListener(repeaterInput, (byte) 2));
                            String repeaterActionText = radioActivity2.getString(2131820722);
                            TextView repeaterAction = DialogViews.actionText(radioActivity2, repeaterActionText, new CallerSheetAction(repeaterInput, passPredictionState, (byte) 17));
                            LinearLayout repeaterRow = new LinearLayout(radioActivity2);
                            repeaterRow.setOrientation(0);
                            repeaterRow.setGravity(16);
                            repeaterRow.setVisibility(8);
                            repeaterRow.addView(repeaterInput);
                            repeaterRow.addView(repeaterAction);
                            EditText nodeSearchInput = new EditText(radioActivity2);
                            nodeSearchInput.setHint(radioActivity2.getString(2131821081));
                            nodeSearchInput.setVisibility(8);
                            linearLayout.addView(repeaterLabel);
                            linearLayout.addView(repeaterRow);
                            linearLayout.addView(nodeSearchInput);
                            TextView talkgroupTypeLabel = new TextView(radioActivity2);
                            talkgroupTypeLabel.setText(radioActivity2.getString(2131821173));
                            talkgroupTypeLabel.setPadding(0, smallPadding, 0, 0);
                            // The talkgroup type label and spinner, the ID label and the comment
                            // views are GONE while connecting and visible otherwise. The type
                            // spinner starts on its first entry.
                            talkgroupTypeLabel.setVisibility(connecting ? 8 : 0);
                            Spinner talkgroupTypeSpinner = new Spinner(radioActivity2);
                            talkgroupTypeSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, new String[]{radioActivity2.getString(2131820716), radioActivity2.getString(2131820717)}));
                            talkgroupTypeSpinner.setSelection(0);
                            talkgroupTypeSpinner.setVisibility(connecting ? 8 : 0);
                            // Two flags are shared across many listeners. userTouched goes to the
                            // spinner's touch listener (kind 2), the callsign lookup callback, the
                            // text watchers and the dropdown click listener. suppressWatcher is
                            // raised around programmatic setText calls below.
                            BoolHolder userTouched = new BoolHolder();
                            BoolHolder suppressWatcher = new BoolHolder();
                            talkgroupTypeSpinner.setOnTouchListener(new TouchListener(userTouched, (byte) 2));
                            linearLayout.addView(talkgroupTypeLabel);
                            linearLayout.addView(talkgroupTypeSpinner);
                            TextView idLabel = new TextView(radioActivity2);
                            idLabel.setText(radioActivity2.getString(2131821586));
                            idLabel.setPadding(0, smallPadding, 0, 0);
                            idLabel.setVisibility(connecting ? 8 : 0);
                            linearLayout.addView(idLabel);
                            TextView lookupStatus = new TextView(radioActivity2);
                            lookupStatus.setTextSize(0, lookupStatus.getResources().getDimension(2131166356));
                            lookupStatus.setVisibility(8);
                            AutoCompleteTextView talkgroupInput = new AutoCompleteTextView(radioActivity2);
                            talkgroupInput.setHint(radioActivity2.getString(2131821075));
                            talkgroupInput.setInputType(1);
                            talkgroupInput.setThreshold(1);
                            talkgroupInput.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                            AutoCompleteTextView idInput = new AutoCompleteTextView(radioActivity2);
                            idInput.setHint(radioActivity2.getString(2131821083));
                            idInput.setInputType(1);
                            idInput.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                            // The callsign lookup watches idInput and writes into lookupStatus.
                            // Its SpinnerCallback holds userTouched and the type spinner. Both of
                            // its flags are false here, while the channel form's lookup passes
                            // true for the first one.
                            CallsignAutoComplete callsignAutoComplete = new CallsignAutoComplete(radioActivity2, idInput, lookupStatus, false, false, new SpinnerCallback(userTouched, talkgroupTypeSpinner, (byte) 0));
                            String talkgroupActionText = radioActivity2.getString(2131820723);
                            // The talkgroup and ID action texts use the same string. The talkgroup
                            // one acts through CallerSheetAction kind 18 on both fields, and the
                            // ID one through DialogViewAction kind 21 on idInput alone.
                            TextView talkgroupAction = DialogViews.actionText(radioActivity2, talkgroupActionText, new CallerSheetAction(talkgroupInput, idInput, (byte) 18));
                            LinearLayout talkgroupRow = new LinearLayout(radioActivity2);
                            talkgroupRow.setOrientation(0);
                            talkgroupRow.setGravity(16);
                            talkgroupRow.setVisibility(8);
                            talkgroupRow.addView(talkgroupInput);
                            talkgroupRow.addView(talkgroupAction);
                            linearLayout.addView(talkgroupRow);
                            String idActionText = radioActivity2.getString(2131820723);
                            TextView idAction = DialogViews.actionText(radioActivity2, idActionText, new DialogViewAction(idInput, (byte) 21));
                            LinearLayout idRow = new LinearLayout(radioActivity2);
                            idRow.setOrientation(0);
                            idRow.setGravity(16);
                            idRow.setVisibility(8);
                            idRow.addView(idInput);
                            idRow.addView(idAction);
                            linearLayout.addView(idRow);
                            linearLayout.addView(lookupStatus);
                            // Watchers are attached after every view they reference exists. Both
                            // text watchers get the same suppressWatcher, userTouched and type
                            // spinner, so they share one view of programmatic writes and manual
                            // spinner choices.
                            talkgroupInput.addTextChangedListener(new AmountTextWatcher(callsignAutoComplete, suppressWatcher, userTouched, talkgroupTypeSpinner));
                            talkgroupInput.setOnItemClickListener(new DropdownItemClickListener(talkgroupInput, callsignAutoComplete, userTouched, talkgroupTypeSpinner));
                            idInput.addTextChangedListener(new FrequencyWatcher(suppressWatcher, userTouched, talkgroupTypeSpinner));
                            TextView commentLabel = new TextView(radioActivity2);
                            commentLabel.setText(radioActivity2.getString(2131821315));
                            commentLabel.setPadding(0, smallPadding, 0, 0);
                            commentLabel.setVisibility(connecting ? 8 : 0);
                            linearLayout.addView(commentLabel);
                            TextView commentView = new TextView(radioActivity2);
                            commentView.setTextSize(0, commentView.getResources().getDimension(2131166352));
                            commentView.setTextColor(AppConfig.resolveColor(radioActivity2, com.tordavio.radio.R.attr.textSecondary));
                            commentView.setVisibility(connecting ? 8 : 0);
                            linearLayout.addView(commentView);
                            LinearLayout queryRow = new LinearLayout(radioActivity2);
                            queryRow.setOrientation(0);
                            queryRow.setVisibility(8);
                            AutoCompleteTextView queryInput = new AutoCompleteTextView(radioActivity2);
                            queryInput.setHint(radioActivity2.getString(2131821080));
                            queryInput.setInputType(1);
                            queryInput.setThreshold(1);
                            queryInput.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                            Button button = new Button(radioActivity2);
                            button.setText(radioActivity2.getString(2131820600));
                            button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                            queryRow.addView(queryInput);
                            queryRow.addView(button);
                            linearLayout.addView(queryRow);
                            LinearLayout resultsLayout = new LinearLayout(radioActivity2);
                            resultsLayout.setOrientation(1);
                            linearLayout.addView(resultsLayout);
                            EditText passwordInput = new EditText(radioActivity2);
                            passwordInput.setHint(radioActivity2.getString(2131821067));
                            passwordInput.setInputType(1);
                            passwordInput.setVisibility(8);
                            linearLayout.addView(passwordInput);
                            // dialogHost bundles the mode spinner, node search field, talkgroup,
                            // ID and password fields and the type spinner, and is passed only to
                            // the connect listener.
                            UpdateController dialogHost = new UpdateController(modeSpinner, nodeSearchInput, talkgroupInput, idInput, passwordInput, talkgroupTypeSpinner);
                            repeaterInput.setOnItemClickListener(new ServerEntryClickListener(repeaterInput, passPredictionState));
                            // One main-looper Handler and one LinkedHashMap are shared by the
                            // binders, the network listeners, the sync task and the dismiss
                            // handler, so the dismiss handler receives the same Handler and map
                            // the others used.
                            Handler handler = new Handler(Looper.getMainLooper());
                            LinkedHashMap linkedHashMap = new LinkedHashMap<>();
                            ValueHolder cancelState = new ValueHolder();
                            // cancelState holds an empty string before any listener or binder
                            // receives it.
                            cancelState.value = "";
                            button.setOnClickListener(new InputClickListener(queryInput, cancelState, radioActivity2, passPredictionState, resultsLayout, (byte) 0));
                            if (connected) {
                                ConnectionStatusFormatter status = radioActivity2.getViewModel().statusSnapshot;
                                // hasTalkgroupName is the negation of status.hasTarget. Below, it
                                // decides whether the channel text goes into the talkgroup field
                                // or the ID field.
                                boolean hasTalkgroupName = !status.hasTarget;
                                DialogViews.bindConnectedState(passPredictionState, cancelState, connecting, talkgroupTypeLabel, talkgroupTypeSpinner, idLabel, talkgroupRow, idRow, callsignAutoComplete, commentLabel, queryRow, passwordInput, resultsLayout, commentView, radioActivity2, talkgroupInput, queryInput, linkedHashMap, handler, suppressWatcher, app, hasTalkgroupName, status.serverInfo, status.mode, status.serverList);
                                if (!connecting) {
                                    Character letter;
                                    // A channel letter is tried only when ModeUtils reports the
                                    // mode as available; otherwise, or when no letter results, the
                                    // number is used. For example, channelNumber 7 with no letter
                                    // gives "7", and with hasTalkgroupName and channelName "Local"
                                    // gives "7 — Local".
                                    if (ModeUtils.isModeAvailable(status.mode)) {
                                        letter = ModeUtils.toChannelLetter(status.channelNumber);
                                    } else {
                                        letter = null;
                                    }
                                    String talkgroupText;
                                    if (letter == null || (talkgroupText = letter.toString()) == null) {
                                        talkgroupText = String.valueOf(status.channelNumber);
                                    }
                                    if (hasTalkgroupName) {
                                        String talkgroupName = status.channelName;
                                        // An empty channel name leaves just the letter or number,
                                        // with no dash appended.
                                        if (talkgroupName.length() > 0) {
                                            talkgroupText = talkgroupText + " — " + talkgroupName;
                                        }
                                        // The flag is true only for the duration of setText and is
                                        // reset in finally, even if setText throws, so no typed
                                        // change ever runs while it is raised.
                                        suppressWatcher.value = true;
                                        try {
                                            talkgroupInput.setText(talkgroupText);
                                        } finally {
                                            suppressWatcher.value = false;
                                        }
                                    } else if (status.channelNumber > 0) {
                                        suppressWatcher.value = true;
                                        try {
                                            idInput.setText(talkgroupText);
                                        } finally {
                                            suppressWatcher.value = false;
                                        }
                                    }
                                    // The type spinner goes to index 1 when prefersAlternateType
                                    // returns true for the status mode and slot preference, and to
                                    // index 0 otherwise.
                                    talkgroupTypeSpinner.setSelection(DialogViews.prefersAlternateType(status.mode, true, status.slotPreference, null, null) ? 1 : 0);
                                    DialogViews.bindPassword(cancelState, passPredictionState, app, passwordInput, radioActivity2, resultsLayout, hasTalkgroupName, status.savedPassword);
                                }
                            } else {
                                ValueHolder selectionState = new ValueHolder();
                                // When disconnected, selections in the mode spinner drive the form
                                // through NetworkSelectedListener. selectionState is created here
                                // and shared with the cached bind and the sync task.
                                modeSpinner.setOnItemSelectedListener(new NetworkSelectedListener(passPredictionState, selectionState, resultsLayout, repeaterLabel, repeaterRow, nodeSearchInput, app, talkgroupInput, idInput, userTouched, talkgroupTypeSpinner, passwordInput, repeaterInput, radioActivity2, suppressWatcher, cancelState, connecting, talkgroupTypeLabel, idLabel, talkgroupRow, idRow, callsignAutoComplete, commentLabel, queryRow, commentView, queryInput, linkedHashMap, handler));
                                NetworkSync networkSync = app.networkSync;
                                JSONArray cachedArray;
                                // The cached array is read while holding the monitor of
                                // networkSync.third. Only the array reference is taken out, and
                                // binding happens after the lock is released.
                                synchronized (networkSync.third) {
                                    TimedJsonArray timedJsonArray = (TimedJsonArray) networkSync.fourth;
                                    if (timedJsonArray != null) {
                                        cachedArray = timedJsonArray.array;
                                    } else {
                                        cachedArray = null;
                                    }
                                }
                                // With a cached array the form is filled at once. Either way a
                                // NetworkSyncTask is queued on bgWorker, so with no cache only
                                // that task gets to bind networks for this dialog.
                                if (cachedArray != null) {
                                    DialogViews.bindNetworks(modeSpinner, passPredictionState, callsignAutoComplete, userTouched, suppressWatcher, selectionState, cancelState, handler, talkgroupInput, idInput, repeaterInput, queryInput, nodeSearchInput, passwordInput, resultsLayout, repeaterRow, talkgroupRow, idRow, queryRow, talkgroupTypeSpinner, repeaterLabel, talkgroupTypeLabel, idLabel, commentLabel, commentView, radioActivity2, app, linkedHashMap, cachedArray, connecting);
                                }
                                app.bgWorker.execute(new NetworkSyncTask(app, radioActivity2, passPredictionState, modeSpinner, selectionState, resultsLayout, repeaterLabel, repeaterRow, nodeSearchInput, talkgroupInput, idInput, userTouched, talkgroupTypeSpinner, passwordInput, repeaterInput, suppressWatcher, cancelState, connecting, talkgroupTypeLabel, idLabel, talkgroupRow, idRow, callsignAutoComplete, commentLabel, queryRow, commentView, queryInput, linkedHashMap, handler));
                            }
                            ScrollView scrollView = new ScrollView(radioActivity2);
                            scrollView.addView(linearLayout);
                            AlertBuilder alertBuilder = new AlertBuilder(radioActivity2);
                            ((AlertParams) alertBuilder.target).title = radioActivity2.getString(2131820916);
                            alertBuilder.setView(scrollView);
                            // Buttons depend on state. Connecting gives a negative button with
                            // NoOp kind 1 plus a neutral button. Connected gives a negative button
                            // with NoOp kind 2, the neutral button and, unless the mode is
                            // receive-only, a positive button. Disconnected gives a negative and a
                            // positive button with different texts.
                            if (connecting) {
                                alertBuilder.setNegativeButton(radioActivity2.getString(2131820626), new NoOp(radioActivity2, (byte) 1));
                                alertBuilder.setNeutralButton(radioActivity2.getString(2131820832), null);
                            } else if (connected) {
                                alertBuilder.setNegativeButton(radioActivity2.getString(2131820626), new NoOp(radioActivity2, (byte) 2));
                                alertBuilder.setNeutralButton(radioActivity2.getString(2131820832), null);
                                if (!ModeUtils.isReceiveOnly(radioActivity2.getViewModel().statusSnapshot.mode)) {
                                    alertBuilder.setPositiveButton(radioActivity2.getString(2131820684), null);
                                }
                            } else {
                                alertBuilder.setNegativeButton(radioActivity2.getString(2131820832), null);
                                alertBuilder.setPositiveButton(radioActivity2.getString(2131820614), null);
                            }
                            AppAlertDialog dialogHolder = alertBuilder.create();
                            Window window = dialogHolder.getWindow();
                            if (window != null) {
                                // 32 is SOFT_INPUT_ADJUST_PAN from WindowManager.LayoutParams, so
                                // the window pans rather than resizes when the keyboard opens.
                                window.setSoftInputMode(32);
                            }
                            // The dismiss listener is set before show() and gets
                            // passPredictionState together with the shared Handler and map.
                            dialogHolder.setOnDismissListener(new DismissHandler3(passPredictionState, handler, linkedHashMap, (byte) 1));
                            dialogHolder.show();
                            if (!connecting) {
                                // The positive button is fetched only after show(), once the
                                // dialog has created it; -1 is DialogInterface.BUTTON_POSITIVE.
                                // The listener is set on the button view itself, replacing what
                                // the builder installed there. While connecting no positive button
                                // was added, and the null check also covers the receive-only case.
                                View positiveButton = dialogHolder.getButton(-1);
                                if (positiveButton != null) {
                                    positiveButton.setOnClickListener(new ConnectButtonListener(connected, radioActivity2, dialogHolder, dialogHost, passPredictionState, account));
                                }
                            }
                            View focusTarget;
                            // Focus goes to the first visible input row, talkgroup before ID,
                            // where 0 is View.VISIBLE. If both rows are hidden, nothing is
                            // focused.
                            if (talkgroupRow.getVisibility() == 0) {
                                focusTarget = talkgroupInput;
                            } else if (idRow.getVisibility() == 0) {
                                focusTarget = idInput;
                            } else {
                                focusTarget = null;
                            }
                            if (focusTarget != null) {
                                focusTarget.requestFocus();
                            }
                            SearchKeyHandler searchKeyHandler = new SearchKeyHandler(radioActivity2, (byte) 1);
                            // 6 is EditorInfo.IME_ACTION_DONE. The three fields share one
                            // SearchKeyHandler (kind 1) and differ only in the adapter's kind: 1
                            // for talkgroup, 2 for ID and 0 for password.
                            talkgroupInput.setImeOptions(6);
                            talkgroupInput.setOnEditorActionListener(new EditorActionAdapter(searchKeyHandler, (byte) 1));
                            idInput.setImeOptions(6);
                            idInput.setOnEditorActionListener(new EditorActionAdapter(searchKeyHandler, (byte) 2));
                            passwordInput.setImeOptions(6);
                            passwordInput.setOnEditorActionListener(new EditorActionAdapter(searchKeyHandler, (byte) 0));
                            if (connected || connecting) {
                                // -2 is DialogInterface.BUTTON_NEGATIVE. Its text is tinted with
                                // the theme's colorError while a connection exists or is forming.
                                TextView negativeButton = dialogHolder.getButton(-2);
                                if (negativeButton != null) {
                                    negativeButton.setTextColor(AppConfig.resolveColor(radioActivity2, com.tordavio.radio.R.attr.colorError));
                                }
                            }
                        }
                    } else {
                        // FM branch. The one-element arrays feed String.format, and Locale.US
                        // keeps '.' as the decimal mark, so a start value of 146.52 shows as
                        // "146.5200".
                        if (source instanceof FrequencySummary) {
                            Object[] txArgs = new Object[1];
                            Object[] rxArgs = new Object[1];
                            FrequencySummary summary = radioActivity2.getViewModel().radioSettings;
                            int padding = (int) (radioActivity2.getResources().getDisplayMetrics().density * 16.0f);
                            String defaultLabel = radioActivity2.getString(2131821473);
                            RadioScreen optionSource = AppLocator.getApp(radioActivity2).radioScreen;
                            // decodeProvider spans startCode to endCode and encodeProvider spans
                            // prefixCode to suffixCode. Each wraps the app's radioScreen in a
                            // FilterWrapper, kind 0 and kind 1 respectively, and later supplies
                            // labels and a starting index for its spinner.
                            ItemProvider decodeProvider = new ItemProvider(new BandChannel(summary.startCode, summary.endCode), new FilterWrapper(optionSource, (byte) 0));
                            ItemProvider encodeProvider = new ItemProvider(new BandChannel(summary.prefixCode, summary.suffixCode), new FilterWrapper(optionSource, (byte) 1));
                            EditText rxInput = new EditText(radioActivity2);
                            rxInput.setHint(radioActivity2.getString(2131821065));
                            // 8194 is TYPE_CLASS_NUMBER plus TYPE_NUMBER_FLAG_DECIMAL (2 + 8192),
                            // giving a decimal keypad. 5 is IME_ACTION_NEXT, which moves the
                            // keyboard on to the next field.
                            rxInput.setInputType(8194);
                            rxInput.setImeOptions(5);
                            Locale locale = Locale.US;
                            rxArgs[0] = summary.startValue;
                            rxInput.setText(String.format(locale, "%.4f", Arrays.copyOf(rxArgs, 1)));
                            EditText txInput = new EditText(radioActivity2);
                            txInput.setHint(radioActivity2.getString(2131821065));
                            txInput.setInputType(8194);
                            txArgs[0] = summary.endValue;
                            txInput.setText(String.format(locale, "%.4f", Arrays.copyOf(txArgs, 1)));
                            Button copyButton = new Button(radioActivity2);
                            copyButton.setText(radioActivity2.getString(2131820618));
                            // The copy button's TextCopyListener (kind 1) holds both frequency
                            // fields; the channel form uses the same class with kind 0.
                            copyButton.setOnClickListener(new TextCopyListener(txInput, rxInput, (byte) 1));
                            Spinner bandwidthSpinner = new Spinner(radioActivity2);
                            bandwidthSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, radioActivity2.getResources().getStringArray(2130903040)));
                            int bandwidthCode = summary.direction;
                            // The bandwidth index is the ordinal of the FlagLookup entry that
                            // fromFlag returns for summary.direction. The spinner's string array
                            // must therefore list entries in that enum's order.
                            bandwidthSpinner.setSelection(FlagLookup.fromFlag(bandwidthCode).ordinal());
                            Spinner powerSpinner = new Spinner(radioActivity2);
                            powerSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, radioActivity2.getResources().getStringArray(2130903044)));
                            int powerCode = summary.mode;
                            Iterator iterator = FmPowerLevel.ENTRIES.iterator();
                            Object match;
                            // Finds the first FmPowerLevel whose flag, read as 1 for true and 0 for
                            // false, equals powerCode. A powerCode of 1 picks the entry with flag
                            // true. Any code other than 0 or 1 matches nothing, and LOW is
                            // selected.
                            do {
                                if (!iterator.hasNext()) {
                                    match = null;
                                    break;
                                }
                                match = iterator.next();
                            } while ((((FmPowerLevel) match).high ? 1 : 0) != powerCode);
                            FmPowerLevel powerLevel = (FmPowerLevel) match;
                            // When no level matched, LOW's ordinal is selected. As with bandwidth,
                            // the index only lines up if the power string array follows
                            // FmPowerLevel order.
                            powerSpinner.setSelection((powerLevel == null ? FmPowerLevel.LOW : powerLevel).ordinal());
                            Spinner decodeSpinner = new Spinner(radioActivity2);
                            // Each code spinner takes its items from labels(defaultLabel) and its
                            // start position from the same provider's selectedIndex.
                            decodeSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, decodeProvider.labels(defaultLabel)));
                            decodeSpinner.setSelection(decodeProvider.selectedIndex);
                            Spinner encodeSpinner = new Spinner(radioActivity2);
                            encodeSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, encodeProvider.labels(defaultLabel)));
                            encodeSpinner.setSelection(encodeProvider.selectedIndex);
                            String[] stringArray = radioActivity2.getResources().getStringArray(2130903055);
                            Spinner stepSpinner = new Spinner(radioActivity2);
                            stepSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, stringArray));
                            // coerceInInt is given 0 and length - 1, the adapter's valid index
                            // range, as bounds for summary.powerLevel.
                            stepSpinner.setSelection(RadioUtils.coerceInInt(summary.powerLevel, 0, stringArray.length - 1));
                            LinearLayout formLayout = new LinearLayout(radioActivity2);
                            formLayout.setOrientation(1);
                            formLayout.setPadding(padding, padding, padding, 0);
                            // Each input is preceded by a DialogViews.label. The order is rx, then
                            // tx with the copy button, bandwidth, power, step, and the two code
                            // spinners.
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821452)));
                            formLayout.addView(rxInput);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821583)));
                            formLayout.addView(txInput);
                            formLayout.addView(copyButton);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821150)));
                            formLayout.addView(bandwidthSpinner);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821365)));
                            formLayout.addView(powerSpinner);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821514)));
                            formLayout.addView(stepSpinner);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821587)));
                            formLayout.addView(decodeSpinner);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821453)));
                            formLayout.addView(encodeSpinner);
                            ScrollView scrollView2 = new ScrollView(radioActivity2);
                            scrollView2.addView(formLayout);
                            AlertBuilder alertBuilder2 = new AlertBuilder(radioActivity2);
                            ((AlertParams) alertBuilder2.target).title = radioActivity2.getString(2131820913);
                            alertBuilder2.setView(scrollView2);
                            // Unlike the other two dialogs, the FM dialog's positive listener is
                            // given to the builder, together with every form view, both providers
                            // and the summary.
                            alertBuilder2.setPositiveButton(radioActivity2.getString(2131820675), new FmSettingsConfirmListener(radioActivity2, rxInput, txInput, bandwidthSpinner, powerSpinner, decodeProvider, decodeSpinner, encodeProvider, encodeSpinner, summary, stepSpinner));
                            alertBuilder2.setNegativeButton(radioActivity2.getString(2131820832), null);
                            Dialog dialog = alertBuilder2.create();
                            Window window2 = dialog.getWindow();
                            if (window2 != null) {
                                window2.setSoftInputMode(32);
                            }
                            dialog.show();
                            // Only txInput gets the done action and an editor listener; rxInput
                            // keeps IME_ACTION_NEXT. Focus starts in rxInput.
                            SearchKeyHandler submitAction = new SearchKeyHandler(radioActivity2, (byte) 1);
                            txInput.setImeOptions(6);
                            txInput.setOnEditorActionListener(new EditorActionAdapter(submitAction, (byte) 1));
                            rxInput.requestFocus();
                            return;
                        }
                        // Channel branch. It uses the same rx/tx layout as the FM form, but both
                        // frequency fields use IME_ACTION_NEXT and the done action sits on the
                        // talkgroup field instead.
                        if (source instanceof PttSession) {
                            Object[] txArgs = new Object[1];
                            Object[] rxArgs = new Object[1];
                            PttSession channel = radioActivity2.getViewModel().channelSettings;
                            int padding = (int) (radioActivity2.getResources().getDisplayMetrics().density * 16.0f);
                            EditText rxInput = new EditText(radioActivity2);
                            rxInput.setHint(radioActivity2.getString(2131821074));
                            rxInput.setInputType(8194);
                            rxInput.setImeOptions(5);
                            Locale locale = Locale.US;
                            rxArgs[0] = channel.lowFreq;
                            rxInput.setText(String.format(locale, "%.4f", Arrays.copyOf(rxArgs, 1)));
                            EditText txInput = new EditText(radioActivity2);
                            txInput.setHint(radioActivity2.getString(2131821084));
                            txInput.setInputType(8194);
                            txInput.setImeOptions(5);
                            txArgs[0] = channel.highFreq;
                            txInput.setText(String.format(locale, "%.4f", Arrays.copyOf(txArgs, 1)));
                            Button copyButton = new Button(radioActivity2);
                            copyButton.setText(radioActivity2.getString(2131820618));
                            copyButton.setOnClickListener(new TextCopyListener(txInput, rxInput, (byte) 0));
                            AutoCompleteTextView talkgroupInput = new AutoCompleteTextView(radioActivity2);
                            talkgroupInput.setHint(radioActivity2.getString(2131821083));
                            talkgroupInput.setInputType(1);
                            int talkgroup = channel.id;
                            // A channel id of 0 or below leaves the field empty, so its hint
                            // shows.
                            if (talkgroup > 0) {
                                talkgroupInput.setText(String.valueOf(talkgroup));
                            }
                            TextView lookupStatus = new TextView(radioActivity2);
                            lookupStatus.setTextSize(13.0f);
                            lookupStatus.setVisibility(8);
                            Spinner colorCodeSpinner = new Spinner(radioActivity2);
                            // The colour code spinner gets one formatted label for each value the
                            // iterator yields over 0 to 15 by 1, with the list presized from the
                            // range. Because the range starts at 0, channel.first serves directly
                            // as the index.
                            IntRange2 span = new IntRange2(0, 15, 1);
                            ArrayList labels = new ArrayList<>(CollectionUtils3.sizeOrDefault(span));
                            Iterator iterator = span.iterator();
                            while (true) {
                                IntRangeIterator spanIterator = (IntRangeIterator) iterator;
                                if (!spanIterator.hasMore) {
                                    break;
                                }
                                labels.add(radioActivity2.getString(2131821176, Integer.valueOf(spanIterator.nextInt())));
                            }
                            Object[] labelArray = labels.toArray(new String[0]);
                            colorCodeSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, labelArray));
                            colorCodeSpinner.setSelection(channel.first);
                            Spinner timeslotSpinner = new Spinner(radioActivity2);
                            timeslotSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, radioActivity2.getResources().getStringArray(2130903056)));
                            // Timeslots are stored starting at 1, so 1 selects index 0 and 2
                            // selects index 1.
                            timeslotSpinner.setSelection(channel.second - 1);
                            Spinner callTypeSpinner = new Spinner(radioActivity2);
                            callTypeSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, radioActivity2.getResources().getStringArray(2130903041)));
                            byte callType = channel.type;
                            // Call type mapping: 0 selects index 2, 2 selects index 1, and any
                            // other value selects index 0.
                            callTypeSpinner.setSelection(callType != 0 ? callType != 2 ? 0 : 1 : 2);
                            // This lookup passes true as its first flag, unlike the network
                            // dialog's, and its callback is DialogViewAction kind 9 on the call
                            // type spinner.
                            CallsignAutoComplete callsignAutoComplete = new CallsignAutoComplete(radioActivity2, talkgroupInput, lookupStatus, true, false, new DialogViewAction(callTypeSpinner, (byte) 9));
                            Spinner powerSpinner = new Spinner(radioActivity2);
                            powerSpinner.setAdapter(new ArrayAdapter(radioActivity2, android.R.layout.simple_spinner_dropdown_item, radioActivity2.getResources().getStringArray(2130903044)));
                            // Power mode 1 selects index 0, and any other value selects index 1.
                            powerSpinner.setSelection(channel.mode == 1 ? 0 : 1);
                            LinearLayout formLayout = new LinearLayout(radioActivity2);
                            formLayout.setOrientation(1);
                            formLayout.setPadding(padding, padding, padding, 0);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821452)));
                            formLayout.addView(rxInput);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821583)));
                            formLayout.addView(txInput);
                            formLayout.addView(copyButton);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821173)));
                            formLayout.addView(callTypeSpinner);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821567)));
                            formLayout.addView(talkgroupInput);
                            formLayout.addView(lookupStatus);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821181)));
                            formLayout.addView(colorCodeSpinner);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821576)));
                            formLayout.addView(timeslotSpinner);
                            formLayout.addView(DialogViews.label(radioActivity2, radioActivity2.getString(2131821365)));
                            formLayout.addView(powerSpinner);
                            ScrollView scrollView3 = new ScrollView(radioActivity2);
                            scrollView3.addView(formLayout);
                            AlertBuilder alertBuilder3 = new AlertBuilder(radioActivity2);
                            ((AlertParams) alertBuilder3.target).title = radioActivity2.getString(2131820908);
                            alertBuilder3.setView(scrollView3);
                            alertBuilder3.setPositiveButton(radioActivity2.getString(2131820675), null);
                            alertBuilder3.setNegativeButton(radioActivity2.getString(2131820832), null);
                            AppAlertDialog dialogHolder2 = alertBuilder3.create();
                            Window window3 = dialogHolder2.getWindow();
                            if (window3 != null) {
                                window3.setSoftInputMode(32);
                            }
                            dialogHolder2.show();
                            // The builder gave the positive button a null handler. Its real
                            // listener is set on the view after show(), when the view exists, and
                            // ChannelFormClickListener receives the dialog, the channel and every
                            // form view.
                            dialogHolder2.getButton(-1).setOnClickListener(new ChannelFormClickListener(rxInput, txInput, talkgroupInput, radioActivity2, callTypeSpinner, dialogHolder2, channel, colorCodeSpinner, timeslotSpinner, powerSpinner, callsignAutoComplete));
                            SearchKeyHandler submitAction = new SearchKeyHandler(radioActivity2, (byte) 1);
                            talkgroupInput.setImeOptions(6);
                            talkgroupInput.setOnEditorActionListener(new EditorActionAdapter(submitAction, (byte) 0));
                            rxInput.requestFocus();
                            return;
                        }
                    }
                }
                return;
            }
            case 12:
                ((ItemCallback) this.first).onItem((RepeaterEntry) this.second);
                return;
            case 13: {
                Task clearAction = (Task) this.first;
                RadioFragment fragment2 = (RadioFragment) this.second;
                // The clear action runs first, then results are refreshed, filter labels updated
                // and filter settings saved in that order, so what gets saved is the state after
                // clearing.
                clearAction.call();
                fragment2.refreshResults();
                fragment2.updateFilterLabels();
                fragment2.saveFilterSettings();
                return;
            }
            case 14: {
                Task action = (Task) this.second;
                AppAlertDialog dialog2 = (AppAlertDialog) this.first;
                // The dialog is dismissed only when the action returns TRUE; FALSE leaves it open.
                // The result is cast to Boolean, so a non-Boolean result throws ClassCastException
                // and null throws NullPointerException on unboxing.
                if (((Boolean) action.call()).booleanValue()) {
                    NotificationUtils.dismissIfAttached(dialog2);
                    return;
                }
                return;
            }
            case 15: {
                TextView creditView = (TextView) this.first;
                String baseUrl = (String) this.second;
                // A link with no matching activity throws ActivityNotFoundException. It is caught
                // and logged as a warning, using the exception message or, when that is null, the
                // link itself.
                try {
                    creditView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(baseUrl)));
                    return;
                } catch (ActivityNotFoundException e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-UI", "No browser for the satellite data credit: %s", new Object[]{message != null ? message : baseUrl});
                    return;
                }
            }
            case 16: {
                SatellitePassFragment passFragment = (SatellitePassFragment) this.first;
                PassFilter satelliteId = (PassFilter) this.second;
                // The filter is stored before applyFilters(true), so the refresh sees the new
                // value.
                passFragment.filter = satelliteId;
                passFragment.applyFilters(true);
                return;
            }
            case 17: {
                PermissionChecker checker = (PermissionChecker) this.first;
                Permission permission = ((PermissionRow) this.second).permission;
                Context context = checker.activity;
                // Branches on the permission state ordinal. 0 does nothing; 1 either passes the
                // permission strings to the checker's callback when runtime is true, or opens the
                // battery optimization request; 2 opens a settings screen; any other ordinal calls
                // Errors.fail.
                PermissionState state = checker.getPermissionState(permission);
                boolean runtime = permission.special;
                int ordinal2 = state.ordinal();
                if (ordinal2 == 0) {
                    return;
                }
                if (ordinal2 == 1) {
                    if (runtime) {
                        checker.callback.apply(PermissionChecker.permissionsFor(permission).toArray(new String[0]));
                        return;
                    } else {
                        List list2 = PermissionDialogTask.entries;
                        String packageName = context.getPackageName();
                        // The data URI is "package:" followed by this app's package name.
                        checker.openSettings(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:".concat(packageName))));
                        return;
                    }
                }
                if (ordinal2 != 2) {
                    Errors.fail();
                    return;
                }
                Intent intent;
                if (runtime) {
                    List list3 = PermissionDialogTask.entries;
                    String packageName2 = context.getPackageName();
                    intent = AppLocator.appDetailsIntent(packageName2);
                } else if (checker.overlayMode == OverlayMode.FULL_SCREEN && Build.VERSION.SDK_INT >= 34) {
                    intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT").setData(Uri.fromParts("package", context.getPackageName(), null));
                } else {
                    intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.fromParts("package", context.getPackageName(), null));
                }
                checker.openSettings(intent);
                return;
            }
            case 18: {
                TransientBar bar = (TransientBar) this.first;
                // The clicked view v is passed through unchanged to the wrapped listener.
                View.OnClickListener onClickListener = (View.OnClickListener) this.second;
                // The wrapped listener runs before bar.dismiss(1).
                onClickListener.onClick(v);
                bar.dismiss(1);
                return;
            }
            default: {
                String activeUrl = (String) this.first;
                TermsConsentActivity activity = (TermsConsentActivity) this.second;
                int defaultValue = TermsConsentActivity.defaultValue;
                // Default branch. The stored URL is used only when isAllowedUrl returns true for
                // it; otherwise the fixed terms address is used. The dialog then receives that
                // URL, TrustedDomains.appDomains and an OpenTermsAction (kind 12) for the same
                // URL.
                String sanitizeUrl = TrustedDomains.isAllowedUrl(activeUrl) ? activeUrl : null;
                if (sanitizeUrl == null) {
                    sanitizeUrl = "https://terms.example/terms";
                }
                new WebPageDialog(activity, sanitizeUrl, TrustedDomains.appDomains, null, null, null, null, new OpenTermsAction(activity, sanitizeUrl, (byte) 12), null, 6136).show();
                return;
            }
        }
    }

    /**
     * General constructor. The kind comes last, and first and second are stored as given, so
     * callers must pass them in the slots the chosen case reads.
     */
    public DispatchClickListener(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
