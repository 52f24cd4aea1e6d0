/*
 * Packs many unrelated callbacks into one Task. call() switches on the byte kind and casts target
 * and payload to the types that kind expects, so whoever builds an instance must pair the kind
 * with matching objects or the cast throws ClassCastException. Kinds 0 to 28 each have their own
 * branch, and any other value falls to the LoadError branch. The branches cover RF teardown,
 * community and map screens, dialogs, telemetry sync and connection-state fan-out, mostly by
 * changing fields on the cast objects and posting work to handlers or executors. Several branches
 * nest a second switch on an enum ordinal.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.collections.builders.ListBuilder;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;
import com.tordavio.radio.service.RadioForegroundService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallerSheetAction implements Task {
    /**
     * Selects the branch in call(); the same two Object fields are reused with different meanings
     * per kind.
     */
    public final byte kind;
    public final Object target;
    public final Object payload;

    /**
     * General constructor: snapshot becomes target and listener becomes payload, whatever the
     * kind.
     */
    public CallerSheetAction(Object snapshot, Object listener, byte kind) {
        this.kind = kind;
        this.target = snapshot;
        this.payload = listener;
    }

    /**
     * Builds kind 1 with the roles swapped relative to the parameter order: the task goes into
     * payload and the controller into target, which is where case 1 reads them.
     */
    public CallerSheetAction(TransmitTask task, RadioHost controller) {
        this.kind = 1;
        this.payload = task;
        this.target = controller;
    }

    @Override
    public final Object call() {
        // Most branches return Result.UNIT. Kinds 2 and 24 return the callback result and kind 5
        // returns Boolean.TRUE. An enum ordinal with no matching case returns null after
        // Errors.noWhenBranchMatched().
        switch (this.kind) {
            case 0: {
                // Switch the Anysecu controller to IP mode and power down the RF hardware
                RadioHost controller = (RadioHost) this.target;
                Runnable callback = (Runnable) this.payload;
                // All teardown runs while holding stateLock, so it cannot interleave with other
                // code that holds the same lock.
                synchronized (controller.stateLock) {
                    try {
                        // PTT is stopped first, before the stage changes and the reader, ports and
                        // hardware are torn down.
                        controller.stopPtt();
                        AudioSettings audioSettings = controller.pttController;
                        // Read before shutdown() clears enabled, so wasEnabled records whether the
                        // hardware was on when teardown began.
                        boolean wasEnabled = audioSettings != null && audioSettings.enabled;
                        controller.state = RfStage.IP;
                        controller.stopVoiceDrain();
                        AnysecuLink rxSession = controller.session;
                        if (rxSession != null) {
                            rxSession.stopReader();
                        }
                        // The session is cleared even when it was already null, so later readers
                        // never see a stopped reader.
                        controller.session = null;
                        AnysecuPorts ports = controller.serialPort;
                        if (ports != null) {
                            ports.closePorts();
                        }
                        AudioSettings settings = controller.pttController;
                        if (settings != null) {
                            settings.shutdown();
                        }
                        controller.currentMode = null;
                        // An RfControlTask of kind 1 is posted only when the hardware had been on
                        // at the start.
                        if (wasEnabled) {
                            controller.mainHandler.post(new RfControlTask(controller, (byte) 1));
                        }
                    } catch (Exception e) {
                        // An exception skips the remaining teardown steps from that point on and
                        // is logged under rf_enter_ip_mode_failed.
                        RadioHost.logError("rf_enter_ip_mode_failed", e);
                    } finally {
                        // Posted in finally, so the caller's callback runs on the main handler
                        // whether teardown succeeded or threw.
                        controller.mainHandler.post(callback);
                    }
                }
                return Result.UNIT;
            }
            // Runs a queued transmit program on the controller.
            case 1: {
                TransmitTask task = (TransmitTask) this.payload;
                AtomicInteger pendingPrograms = ((RadioHost) this.target).pendingPrograms;
                try {
                    task.call();
                } finally {
                    // Decremented in finally so the count drops whether the task returns or
                    // throws; an exception still propagates out of call().
                    pendingPrograms.decrementAndGet();
                }
                return Result.UNIT;
            }
            case 2:
                // Applies the function held in target to the value in the payload holder and
                // returns its result cast to ResolvedValue.
                return (ResolvedValue) ((Function1) this.target).invoke(((ValueHolder) this.payload).value);

            case 3: {
                LastHeardRowFactory factory = (LastHeardRowFactory) this.target;
                Transmission mapInspector = (Transmission) this.payload;
                // Hands the transmission to the factory's model.
                factory.model.apply(mapInspector);
                return Result.UNIT;
            }
            case 4: {
                StatusDisplayKind statusDisplayKind = (StatusDisplayKind) this.target;
                CommunityFragment communityFragment = (CommunityFragment) this.payload;
                switch (statusDisplayKind.ordinal()) {
                    // Ordinals 0 and 2 force a full reload: set forceRefresh, show the spinner,
                    // then load nearby and friend lists in that order.
                    case 0:
                    case 2:
                        communityFragment.forceRefresh = true;
                        communityFragment.refreshLayout.setRefreshing(true);
                        communityFragment.loadNearby(true);
                        communityFragment.loadFriends();
                        break;
                    case 1:
                        // Ordinal 1 asks for location permission through the host's activity; with
                        // no listener attached nothing happens.
                        CommunityHost host = communityFragment.listener;
                        if (host != null) {
                            BaseCallAction.requestPermission(((RadioAlertPresenter) host).activity, AppPermission.LOCATION);
                        }
                        break;
                    case 3:
                        communityFragment.binder.showSearchDialog();
                        break;
                    case 4:
                        // XOR with true flips the flag; the label is updated before the list is
                        // refreshed so both reflect the new value.
                        communityFragment.filterActive = communityFragment.filterActive ^ true;
                        communityFragment.updateFilterLabel();
                        communityFragment.refreshList();
                        break;
                    default:
                        Errors.noWhenBranchMatched();
                        return null;
                }
                return Result.UNIT;
            }
            case 5: {
                // Opens an action sheet for the station in the payload; Boolean.TRUE is returned
                // whether or not a sheet appears.
                MapFragment fragment = (MapFragment) this.target;
                Station station = ((OfSpec) this.payload).spec.station;
                String empty = "";
                Context context = fragment.getContext();
                // With no context (for example a detached fragment) nothing is shown.
                if (context != null) {
                    String callsign = station.callsign;
                    String network = station.network;
                    Integer talkgroup = station.talkgroup;
                    int presenceRes;
                    // Maps the three presence ordinals to a string resource; any other ordinal
                    // returns null from call().
                    switch (station.presence.ordinal()) {
                        case 0:
                            presenceRes = 2131821332;
                            break;
                        case 1:
                            presenceRes = 2131821428;
                            break;
                        case 2:
                            presenceRes = 2131820791;
                            break;
                        default:
                            Errors.noWhenBranchMatched();
                            return null;
                    }
                    String presenceText = fragment.getString(presenceRes);
                    // Linear search for the first FriendRecord whose callsign matches ignoring
                    // case; candidate is null once the list is exhausted.
                    Iterator iterator = fragment.aprsEntries.iterator();
                    Object candidate;
                    do {
                        if (!iterator.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = iterator.next();
                    } while (!((FriendRecord) candidate).callsign.equalsIgnoreCase(callsign));
                    FriendRecord friend = (FriendRecord) candidate;
                    int radioId = station.radioId;
                    boolean isFriend = station.isFriend;
                    boolean known = friend != null;
                    String device = station.protocol;
                    ListBuilder actions = StringUtils2.createListBuilder();
                    // Join needs both a network and a talkgroup.
                    if (network != null && talkgroup != null) {
                        actions.add(ContactAction.JOIN);
                    }
                    // Private call needs a positive radio id, a network and a device accepted by
                    // SpecialModeChecker.isNullOrSpecial.
                    if (radioId > 0 && network != null && SpecialModeChecker.isNullOrSpecial(device)) {
                        actions.add(ContactAction.PRIVATE_CALL);
                    }
                    // Non-friends get ADD_FRIEND; friends get REMOVE_FRIEND, preceded by
                    // EDIT_FRIEND only when a matching FriendRecord was found. For example
                    // isFriend true with no record in aprsEntries yields only REMOVE_FRIEND from
                    // this block.
                    if (!isFriend) {
                        actions.add(ContactAction.ADD_FRIEND);
                    } else {
                        if (known) {
                            actions.add(ContactAction.EDIT_FRIEND);
                        }
                        actions.add(ContactAction.REMOVE_FRIEND);
                    }
                    List sheetActions = StringUtils2.build(actions);
                    String name = station.name;
                    // The third text is network, a space and the formatted talkgroup when both
                    // exist, otherwise empty; the fourth joins the non-null presence text and
                    // distance with a bullet, so a null distance leaves just the presence text.
                    SheetModel sheet = SqlStatementList.createSheet(context, callsign, name == null ? "" : name,
                            network != null && talkgroup != null
                                    ? MixUtils.concatThreeStrings(network, " ", RadioUtils.formatTalkgroup(null, talkgroup.intValue()))
                                    : empty,
                            ListUtils.joinToString(Bytes.listOfNotNull(new String[]{presenceText, station.distance}), " \u2022 ", null, null, 62),
                            sheetActions,
                            new ContextAction(context, callsign, network, talkgroup, (byte) 1),
                            new FriendAction(fragment, station, friend, (byte) 0));
                    // No sheet is shown if createSheet returns null.
                    if (sheet != null) {
                        fragment.sheetPresenter.show(sheet);
                    }
                }
                return Boolean.TRUE;
            }
            case 6: {
                DataStreamSession telemetrySync = (DataStreamSession) this.target;
                byte[] data = (byte[]) this.payload;
                // Data arriving after the session stopped running is dropped; each delivered chunk
                // restarts the watchdog.
                if (telemetrySync.running) {
                    telemetrySync.sink.invoke(data);
                    telemetrySync.watchdog.restart();
                }
                return Result.UNIT;
            }
            case 7:
                ((KeypadHost) this.target).submit((String) this.payload);
                return Result.UNIT;

            case 8: {
                KeypadHost dialPad = (KeypadHost) this.target;
                String digits = (String) this.payload;
                // Nothing is played once the pad has been released.
                if (!dialPad.released) {
                    dialPad.player.combine(digits, new ActionRouter(dialPad, (byte) 9), new UpdateFlow(dialPad, (byte) 0));
                }
                return Result.UNIT;
            }
            case 9: {
                CallsignPanelAction trigger = (CallsignPanelAction) this.target;
                CallsignEntryFragment radioFragment = (CallsignEntryFragment) this.payload;
                // Ordinal 0 opens the repeaters panel on tablets; on phones it makes the overlay
                // visible (0 is View.VISIBLE) and focuses the mic selection view.
                switch (trigger.ordinal()) {
                    case 0: {
                        ActivityBase host = radioFragment.host;
                        if (host != null) {
                            RadioActivity activity = (RadioActivity) host;
                            if (RadioUtils.isTabletLayout(activity)) {
                                RadioUtils.showSecondaryPanel(activity, "repeaters");
                            } else {
                                View overlay = activity.contentOverlay;
                                if (overlay != null) {
                                    overlay.setVisibility(0);
                                    RadioUtils.focusView(activity, R.id.mic_selection_overlay);
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        ActivityBase host = radioFragment.host;
                        if (host != null) {
                            String defaultTarget = radioFragment.defaultTarget;
                            // An empty entry falls back to defaultTarget; any typed callsign
                            // leaves targetId null.
                            String targetId = radioFragment.enteredCallsign.length() == 0 ? defaultTarget : null;
                            RadioActivity activity = (RadioActivity) host;
                            RadioApp app = AppLocator.getApp(activity);
                            ChannelInfo channelInfo = app.channelInfo;
                            // Without channel info nothing is queued.
                            if (channelInfo != null) {
                                app.bgWorker.execute(new PlayTask(channelInfo, targetId, null, false, activity, false, activity.getViewModel().pttSource));
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Ordinal 2 clears the callsign input when the view and field exist.
                        View view = radioFragment.view;
                        if (view != null) {
                            TextView input = (EditText) view.findViewById(R.id.input_callsign);
                            if (input != null) {
                                input.setText("");
                            }
                        }
                        break;
                    }
                    default:
                        Errors.noWhenBranchMatched();
                        return null;
                }
                return Result.UNIT;
            }
            case 10:
                // Applies the status setter to the layout.
                StatusSetter.apply((LinearLayout) this.target, (StatusSetter) this.payload);
                return Result.UNIT;

            case 11: {
                TuningController tuningController = (TuningController) this.target;
                TaggedHolder tagged = (TaggedHolder) this.payload;
                TaggedHolder pending = (TaggedHolder) tuningController.state;
                // Compares companions by reference, so only the holder that is still pending
                // clears the state and advances the prompt; a callback for an older holder does
                // nothing.
                if ((pending != null ? pending.companion : null) == tagged.companion) {
                    tuningController.state = null;
                    tuningController.showNextPrompt(false);
                }
                return Result.UNIT;
            }
            case 12: {
                TuningController tuningController = (TuningController) this.target;
                Object token = this.payload;
                // Same identity check against pendingBand; a stale token leaves both band fields
                // and the prompt untouched.
                if (tuningController.pendingBand == token) {
                    tuningController.pendingBand = null;
                    tuningController.lastBand = null;
                    tuningController.showNextPrompt(true);
                }
                return Result.UNIT;
            }
            case 13: {
                RadioActivity activity = (RadioActivity) this.target;
                PanelTab tab = (PanelTab) this.payload;
                RadioController sharedController = RadioActivity.sharedViewModel;
                // Opens the secondary panel named by the tab's tag.
                RadioUtils.showSecondaryPanel(activity, tab.tag);
                return Result.UNIT;
            }
            case 14: {
                RadioActivity radioActivity = (RadioActivity) this.target;
                String path = (String) this.payload;
                LayoutState actionSet = radioActivity.fragmentRouter;
                RadioActivity owner = actionSet.activity;
                ActionFunction gateCallback = new ActionFunction((byte) 10);
                // Navigation to the community screen happens only when the feature gate allows it;
                // the gate receives an ActionFunction of kind 10.
                if (owner.featureGate.isAllowed("Community", gateCallback)) {
                    actionSet.navigate(new CommunityTask(actionSet, path, (byte) 0), "community");
                }
                return Result.UNIT;
            }
            case 15: {
                RadioActivity activity = (RadioActivity) this.target;
                CallRecord record = (CallRecord) this.payload;
                // No dialog is built for an activity that is finishing or destroyed, nor while
                // the prompt is shown (each end of the call raises it again).
                android.app.Dialog shown = activity.privateCallPrompt;
                if (!activity.isFinishing() && !activity.isDestroyed() && (shown == null || !shown.isShowing())) {
                    int radioId = record.callerId;
                    RadioController radioController = activity.getViewModel();
                    // Mode ordinal 0 always prompts; ordinals 1 and 2 return early when the
                    // current session already targets this radio id, and any other ordinal returns
                    // null.
                    switch (radioController.mode.ordinal()) {
                        case 0:
                            break;
                        case 1: {
                            // already talking to this caller
                            PttSession link = radioController.channelSettings;
                            // Both the session type and id must match for the early return.
                            if (link.type == 2 && link.id == radioId) {
                                return Result.UNIT;
                            }
                            break;
                        }
                        case 2: {
                            ConnectionStatusFormatter state = radioController.statusSnapshot;
                            if (state.hasTarget && state.channelNumber == radioId) {
                                return Result.UNIT;
                            }
                            break;
                        }
                        default:
                            Errors.noWhenBranchMatched();
                            return null;
                    }
                    long now = System.currentTimeMillis();
                    long elapsed = now - record.receivedAtMs;
                    String callerName = record.callsign;
                    String message;
                    // Calls at least a minute old use the variant that adds the elapsed time; for
                    // example a call received 90000 ms ago gives 90000 >= 60000 and shows the
                    // duration, while one 30000 ms old uses the shorter text.
                    if (elapsed >= 60000L) {
                        message = activity.getString(2131820867, callerName, Integer.valueOf(radioId),
                                AppLocator.formatDuration(activity, now - record.receivedAtMs));
                    } else {
                        message = activity.getString(2131820866, callerName, Integer.valueOf(radioId));
                    }
                    AlertBuilder builder = new AlertBuilder(activity);
                    String title = activity.getString(2131820930);
                    AlertParams params = (AlertParams) builder.target;
                    params.title = title;
                    params.message = message;
                    builder.setPositiveButton(activity.getString(2131820607), new DialogClickHandler(activity, radioId, record, (byte) 1));
                    builder.setNegativeButton(activity.getString(2131820832), new PrivateCallDismissListener(activity, radioId));
                    // Storing the dialog lets the isShowing check above suppress duplicates while
                    // it is open.
                    activity.privateCallPrompt = builder.show();
                }
                return Result.UNIT;
            }
            case 16: {
                UpdateController host = (UpdateController) this.target;
                ErrorAction condition = (ErrorAction) this.payload;
                RadioActivity activity = (RadioActivity) host.host;
                // Ordinal 0 shows the main screen; ordinals 1 to 3 differ only in the
                // ErrorNoticeAction kind (12, 14, 15); ordinal 4 does nothing.
                switch (condition.ordinal()) {
                    case 0:
                        SqlStatementList.showMain(activity);
                        break;
                    case 1: {
                        ErrorNoticeAction action = new ErrorNoticeAction(host, (byte) 12);
                        KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
                        // When the keyguard is locked the action runs through KeyguardCallback
                        // after a dismiss request; otherwise it runs at once.
                        if (keyguard != null && keyguard.isKeyguardLocked()) {
                            keyguard.requestDismissKeyguard(activity, new KeyguardCallback(activity, action));
                        } else {
                            action.run();
                        }
                        break;
                    }
                    case 2: {
                        ErrorNoticeAction action = new ErrorNoticeAction(host, (byte) 14);
                        KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
                        if (keyguard != null && keyguard.isKeyguardLocked()) {
                            keyguard.requestDismissKeyguard(activity, new KeyguardCallback(activity, action));
                        } else {
                            action.run();
                        }
                        break;
                    }
                    case 3: {
                        ErrorNoticeAction action = new ErrorNoticeAction(host, (byte) 15);
                        KeyguardManager keyguard = activity.getSystemService(KeyguardManager.class);
                        if (keyguard != null && keyguard.isKeyguardLocked()) {
                            keyguard.requestDismissKeyguard(activity, new KeyguardCallback(activity, action));
                        } else {
                            action.run();
                        }
                        break;
                    }
                    case 4:
                        break;
                    default:
                        Errors.noWhenBranchMatched();
                        return null;
                }
                return Result.UNIT;
            }
            case 17: {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) this.target;
                PassPredictionState selector = (PassPredictionState) this.payload;
                // Clears the text, sets selectedIndex to -1 so no earlier choice survives, then
                // reopens the full dropdown.
                autoCompleteTextView.setText("");
                selector.selectedIndex = -1;
                autoCompleteTextView.showDropDown();
                return Result.UNIT;
            }
            case 18: {
                TextView firstField = (AutoCompleteTextView) this.target;
                TextView secondField = (AutoCompleteTextView) this.payload;
                // Clears both fields.
                firstField.setText("");
                secondField.setText("");
                return Result.UNIT;
            }
            case 19: {
                RadioActivity activity = (RadioActivity) this.target;
                MemoryEntry entry = (MemoryEntry) this.payload;
                RadioController radioController = activity.getViewModel();
                activity.getSession().machine.state.name();
                radioController.needsNetworkRetry = false;
                // Incremented before the task is built, so the background task carries the
                // generation that was current when it started.
                int generation = ++radioController.modeGeneration;
                RadioApp app = AppLocator.getApp(activity);
                // The toast is shown before the work is queued.
                Toast.makeText(activity, activity.getString(2131822102), Toast.LENGTH_SHORT).show();
                app.bgWorker.execute(new RadioUiTask(app, entry, activity, generation, (byte) 0));
                return Result.UNIT;
            }
            case 20:
                ((Function1) this.target).invoke((String) this.payload);
                return Result.UNIT;

            case 21: {
                RadioApp app = (RadioApp) this.target;
                RadioScreen screen = (RadioScreen) this.payload;
                RadioApp instance = RadioApp.instance;
                synchronized (app.coldStartLock) {
                    // The flag is checked and cleared under coldStartLock, so clear() runs at most
                    // once across concurrent calls; it is cleared before the call, so a failed
                    // clear is logged and not retried.
                    if (app.coldStartPending) {
                        app.coldStartPending = false;
                        try {
                            screen.clear();
                        } catch (Exception e) {
                            Object[] args = {e.getMessage()};
                            Logger.log('W', "UR-RF", "Cold-start powerOff failed: %s", args);
                        }
                    }
                }
                return Result.UNIT;
            }
            case 22: {
                Fragment2 fragment = (RadioFaceFragment) this.target;
                ConnectionStatusFormatter state = (ConnectionStatusFormatter) this.payload;
                String alias = state.suffix;
                // An empty alias falls back to the default name (the server's, which the
                // connection dialog's button requires).
                String displayName = alias.length() == 0 ? state.mode : alias;
                AlertBuilder builder = new AlertBuilder(fragment.requireContext());
                builder.setTitle(2131820934);
                String message = fragment.getString(2131820872, displayName);
                ((AlertParams) builder.target).message = message;
                // The positive button routes to DialogClickListener kind 6; the negative button
                // has no listener.
                builder.setPositiveButton(2131820660, new DialogClickListener(fragment, (byte) 6));
                builder.setNegativeButton(2131820832, null);
                builder.show();
                return Result.UNIT;
            }
            case 23: {
                Result unit = Result.UNIT;
                RadioForegroundService service = (RadioForegroundService) this.target;
                RadioApiClient client = (RadioApiClient) this.payload;
                RadioForegroundService instance = RadioForegroundService.instance;
                TelemetrySync syncService = AppLocator.getApp(service).telemetrySync;
                ApiResponse response = null;
                // When telemetry is disabled or no sync is due, response stays null and the
                // follow-up below does nothing.
                if (!(Boolean) syncService.telemetryDisabledProvider.call() && syncService.isSyncDue()) {
                    HashMap localMap;
                    long requestId;
                    // The dirty-value snapshot and the new request sequence number are taken
                    // together under stateLock, so the sent keys belong to that request id.
                    synchronized (syncService.stateLock) {
                        UpdateController dirtyValues = syncService.app.updateController;
                        // Copying into a plain HashMap fixes the key set even if the concurrent
                        // table changes during the send.
                        localMap = new HashMap<>((ConcurrentHashMap) dirtyValues.table);
                        requestId = syncService.syncCounters.lastRequestSeq.incrementAndGet();
                    }
                    TextDirectionHelper outcome = syncService.sendTelemetry(client, PayloadScope.DIRTY_ONLY, localMap.keySet(), requestId);
                    ApiResponse sent = (ApiResponse) outcome.target;
                    // Overrides are removed only after a successful send, matched against the
                    // snapshot and outcome.defaultRtl.
                    if (sent != null && sent.success) {
                        syncService.removeMatchingOverrides(localMap, outcome.defaultRtl);
                    }
                    response = (ApiResponse) outcome.target;
                }
                if (response != null) {
                    if (response.success) {
                        Controller controller = AppLocator.getApp(service).getVoipController();
                        RadioApp app = AppLocator.getApp(service);
                        int mode = ((Number) RadioApp.readPreference(app, SettingKey.OPERATING_MODE)).intValue();
                        // monitorOnly is true when the effective mode is 0; forceFlag turns a
                        // stored mode 1 into 0. For example forceFlag true and mode 1 give 0, so
                        // monitorOnly is true; mode 2 gives false.
                        controller.monitorOnly = (app.config.forceFlag && mode == 1 ? 0 : mode) == 0;
                    }
                    // The status refresh runs on any non-null response, successful or not, when
                    // either link exists.
                    if (AppLocator.getApp(service).remoteLink != null || AppLocator.getApp(service).localLink != null) {
                        StatusReporter reporter = AppLocator.getApp(service).statusReporter;
                        if (reporter != null) {
                            reporter.refresh();
                        }
                    }
                }
                return unit;
            }
            case 24: {
                MeshPickerOwner actionSet = (MeshPickerOwner) this.target;
                Function1 callback = (Function1) this.payload;
                Object result = null;
                RadioApp app = AppLocator.getApp(actionSet.activity);
                // With no current mesh status the callback is not invoked and null is returned;
                // the toast appears only when meshService is also null.
                if (app.meshStatus.current() == null) {
                    if (app.meshService == null) {
                        Context context = actionSet.activity;
                        Toast.makeText(context, context.getString(2131822146), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Otherwise the callback receives the active device key, or null when there is
                    // no device, and its result is returned.
                    DeviceRef device = AppLocator.getApp(actionSet.activity).getActiveDevice();
                    if (device != null) {
                        result = device.key();
                    }
                    result = (Fragment2) callback.invoke(result);
                }
                return result;
            }
            case 25: {
                RadioController radioController = (RadioController) this.target;
                // The new state is stored on the controller before either notification goes out,
                // so listeners that read connState see it.
                ConnectionState3 state = radioController.connState = (ConnectionState3) this.payload;
                DialogHostEvent event = new DialogHostEvent(state);
                DialogHost dialogHost = radioController.dialogHost;
                if (dialogHost != null) {
                    // The dialog host is notified before the app's listeners.
                    dialogHost.post(event);
                }
                // The app's listeners (the open call log among them) hear it here, on the main thread.
                DelegateHolder stateListeners = radioController.statusSink;
                if (stateListeners != null) {
                    stateListeners.notifyListeners(new ConnectionStateChangedEvent(state));
                }
                return Result.UNIT;
            }
            case 26: {
                RadioController radioController = (RadioController) this.target;
                // callHistory is assigned before buildCallHistory runs, then contacts are set and
                // an ActionTask of kind 11 is scheduled on syncExecutor.
                radioController.callHistory = (List) this.payload;
                radioController.setContacts(radioController.buildCallHistory());
                radioController.syncExecutor.apply(new ActionTask(radioController, (byte) 11));
                return Result.UNIT;
            }
            case 27: {
                Result unit = Result.UNIT;
                AuthResponse handler = (AuthResponse) this.target;
                RadioController radioController = (RadioController) this.payload;
                if (handler instanceof ConnectionAccepted) {
                    ConnectionAccepted accepted = (ConnectionAccepted) handler;
                    ConnectCheck state = radioController.radioState;
                    // An acceptance for another radio id ends handling here, so no reload, cache
                    // drop or listener notification happens for it.
                    if (state.radioId != accepted.radioId) {
                        return unit;
                    }
                    int talkgroup = accepted.talkgroup;
                    // The accepted talkgroup is applied with an empty name, and the setting writes
                    // below persist it with name "" and type 0.
                    state.setTalkgroup(talkgroup, "", radioController.activeNetwork);
                    RadioApp app = radioController.radioApp;
                    if (app != null) {
                        app.putSetting(SettingKey.LAST_TALKGROUP, talkgroup);
                        app.putSetting(SettingKey.LAST_TALKGROUP_NAME, "");
                        app.putSetting(SettingKey.LAST_TALKGROUP_TYPE, 0);
                        Set defaults = TalkgroupSets.DEFAULTS;
                        TalkgroupStore.select(app, talkgroup, false);
                    }
                    radioController.scheduleRefresh();
                }
                Controller activeController = radioController.activeNetwork;
                ConnectionState3 connectionState;
                if (activeController != null) {
                    connectionState = activeController.machine.state;
                } else {
                    connectionState = null;
                }
                // Networks are reloaded only when no network is active or it is DISCONNECTED, and
                // the event is one of the three listed kinds.
                if ((connectionState == null || connectionState == ConnectionState3.DISCONNECTED)
                        && (handler.equals(ConnectionRequest.INSTANCE) || handler instanceof Peek || handler instanceof Project25)) {
                    radioController.loadNetworks();
                }
                if (handler instanceof VerifyCodeSubmitted || handler.equals(SessionHandler.INSTANCE) || handler instanceof FragInfoRsp
                        || handler.equals(HwStatusResponse.INSTANCE) || handler instanceof Project25) {
                    String callsign = radioController.radioState.callsign;
                    // An empty callsign is treated as absent, so no cache entry is dropped.
                    if (callsign.length() <= 0) {
                        callsign = null;
                    }
                    if (callsign != null) {
                        RadioApp app = radioController.radioApp;
                        if (app != null) {
                            CallsignCache cache = app.callsignCache;
                            if (cache != null) {
                                // drop the cached entry for this callsign
                                synchronized (cache.lock) {
                                    HashMap entries = (HashMap) cache.entries;
                                    // Locale.ROOT keeps the upper-cased key independent of the
                                    // device locale (for example the Turkish dotted i).
                                    String key = callsign.toUpperCase(Locale.ROOT);
                                    entries.remove(key);
                                    // The cached value is cleared together with the entry, inside
                                    // the same lock.
                                    cache.cached = null;
                                }
                            }
                        }
                    }
                }
                Transform sessionListener = radioController.sessionListener;
                // The session listener hears the event first, then the dialog host.
                if (sessionListener != null) {
                    sessionListener.apply(handler);
                }
                SessionEvent event = new SessionEvent(handler);
                DialogHost dialogHost = radioController.dialogHost;
                if (dialogHost != null) {
                    dialogHost.post(event);
                }
                return unit;
            }
            case 28: {
                RadioController radioController = (RadioController) this.target;
                Boolean connected = (Boolean) this.payload;
                // A refresh is scheduled before the connection listener is told.
                radioController.scheduleRefresh();
                Transform connectionListener = radioController.connectionListener;
                if (connectionListener != null) {
                    connectionListener.apply(connected);
                }
                return Result.UNIT;
            }
            // Every kind above 28 lands here and must be built with a LoadError and a
            // RadioFragment.
            default: {
                LoadError error = (LoadError) this.target;
                RadioFragment fragment = (RadioFragment) this.payload;
                // Ordinals 0 and 1 collapse the panel; 2 and 3 request location permission; 4
                // resets every filter; any other ordinal returns null.
                switch (error.ordinal()) {
                    case 0:
                    case 1:
                        fragment.setExpanded(false);
                        return Result.UNIT;
                    case 2:
                    case 3:
                        StationListener host = fragment.activityHost;
                        if (host != null) {
                            BaseCallAction.requestPermission(host.activity, AppPermission.LOCATION);
                        }
                        return Result.UNIT;
                    case 4:
                        // All four band filters are switched back on, the selection and query
                        // cleared, then labels and results refreshed in that order.
                        fragment.showFm = true;
                        fragment.showDmr = true;
                        fragment.showVhf = true;
                        fragment.showUhf = true;
                        fragment.clearSelection();
                        fragment.searchQuery = "";
                        TextView queryView = fragment.searchBox;
                        if (queryView != null) {
                            queryView.setText("");
                        }
                        fragment.updateFilterLabels();
                        fragment.refreshResults();
                        return Result.UNIT;
                    default:
                        Errors.noWhenBranchMatched();
                        return null;
                }
            }
        }
    }
}
