/*
 * Dispatches a one-argument call according to the kind byte. Each branch casts the bound receiver
 * inherited from FunctionReferenceImpl and the argument obj to the types it needs. The branches
 * then act on Bluetooth audio and push-to-talk state, fragment dialogs, diagnostics upload,
 * settings migration, preferences or permissions. An instance's kind is fixed at construction; for
 * example, the kind-5 branch builds a kind-6 instance bound to the same fragment and hands it to
 * an operation dialog. Most branches return Unit.INSTANCE, and the rest return a request result,
 * JSON object, string, Boolean or null. Any throwable raised inside apply leaves through rethrow
 * unchanged.
 */
package unnamed;

import kotlin.Unit;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskDispatcher4 extends FunctionReferenceImpl implements Transform {
    public final byte kind;

    /**
     * The first six arguments go to FunctionReferenceImpl as arity, bound receiver, owner class,
     * name, signature and flags. Only type is stored here.
     */
    public TaskDispatcher4(int i, Object tag, Class connClass, String kind, String key, int extra, byte type) {
        super(i, tag, connClass, kind, key, extra);
        this.kind = type;
    }

    @Override
    public final Object apply(Object obj) {
        try {
            byte kind = this.kind;
            switch (kind) {
                case 0:
                    // true marks SCO active. false restores the audio mode only if it was active,
                    // so repeated false values restore it once.
                    boolean active = (boolean) ((Boolean) obj).booleanValue();
                    BluetoothScoController controller = (BluetoothScoController) this.receiver;
                    if (active) {
                        controller.scoActive = true;
                    } else if (controller.scoActive) {
                        controller.scoActive = false;
                        controller.restoreAudioMode();
                    }
                    return Unit.INSTANCE;
                case 1:
                    int state = ((Number) obj).intValue();
                    final BluetoothScoController scoController = (BluetoothScoController) this.receiver;
                    scoController.getClass();
                    // State -1 or 0 counts as disconnected and 1 as connected; any other value
                    // changes nothing.
                    if (state != -1 && state != 0) {
                        if (state == 1) {
                            boolean hasPending;
                            // The callback and the saved mode are read under the controller's
                            // lock. A connect with neither pending leaves the state as it is.
                            synchronized (scoController.lock) {
                                hasPending = scoController.pendingCallback != null || scoController.savedAudioMode != -1;
                            }
                            if (hasPending) {
                                scoController.scoActive = true;
                                // takePendingCallback hands over the waiting callback, which is
                                // then told true.
                                Transform lis = scoController.takePendingCallback();
                                if (lis != null) {
                                    ((ActionRouter)lis).apply((Object)true);
                                }
                            }
                        }
                    } else {
                        // The flag is cleared before restoring, and restoring happens only on an
                        // active-to-inactive change.
                        boolean wasActive = scoController.scoActive;
                        scoController.scoActive = false;
                        if (wasActive) {
                            scoController.restoreAudioMode();
                        }
                    }
                    return Unit.INSTANCE;
                case 2:
                    int code = ((Number) obj).intValue();
                    BluetoothPttController pttController = (BluetoothPttController) this.receiver;
                    // A release stops transmission only while playback is active and not ended,
                    // and only if the code matches the last device id. The media session is synced
                    // in every case.
                    if (pttController.playbackState.active) {
                        if (!pttController.playbackState.ended) {
                            if (code == pttController.lastDeviceId) {
                                pttController.stopTransmit("released");
                            }
                        }
                    }
                    pttController.syncMediaSession();
                    return Unit.INSTANCE;
                case 3:
                    CallerInfo transmission = (CallerInfo) obj;
                    transmission.getClass();
                    FlagHolder tagsTracker = (FlagHolder) this.receiver;
                    tagsTracker.getClass();
                    // Enabling and forwarding both happen under the tracker's monitor, so code
                    // synchronized on it never sees one without the other.
                    synchronized (tagsTracker) {
                        tagsTracker.enabled = true;
                        tagsTracker.session.apply(transmission);
                    }
                    return Unit.INSTANCE;
                case 4:
                    // getClass() here, as in the other branches, throws NullPointerException for a
                    // null argument before any work. The handler then drops queued posts of that
                    // runnable.
                    Runnable runnable = (Runnable) obj;
                    runnable.getClass();
                    ((Handler) this.receiver).removeCallbacks(runnable);
                    return Unit.INSTANCE;
                case 5:
                    Transmission transmission2 = (Transmission) obj;
                    transmission2.getClass();
                    TransmitterListFragment transmissionsBinding = (TransmitterListFragment) this.receiver;
                    // Nothing is shown unless the fragment is attached and has a radio controller.
                    // A non-null dialog result is added to compositeDisposable.
                    if (transmissionsBinding.isAdded()) {
                        if (transmissionsBinding.radioController != null) {
                            OperationDialog rec = OperationDialogs.showOperationDialog(transmissionsBinding, transmission2, new TaskDispatcher4(1, transmissionsBinding, TransmitterListFragment.class, "showQrzPopup", "showQrzPopup$app(Ljava/lang/String;)V", 0, (byte) 6));
                            if (rec != null) {
                                transmissionsBinding.compositeDisposable.add(rec);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                case 6:
                    String transmission3 = (String) obj;
                    transmission3.getClass();
                    TransmitterListFragment transmissionsBinding2 = (TransmitterListFragment) this.receiver;
                    transmissionsBinding2.getClass();
                    final Context context = transmissionsBinding2.getContext();
                    // Without a context no dialog can be built, so the call does nothing.
                    if (context != null) {
                        WebView webView;
                        try {
                            // If building the WebView throws, the failure is logged, a long toast
                            // is shown and no dialog opens.
                            webView = new WebView(context);
                        } catch (Exception e) {
                            Logger.log((char) 87, "UR-UI", "QRZ WebView unavailable: %s", new Object[]{e.getMessage()});
                            Toast.makeText(context, context.getString(R.string.qrz_webview_error), 1).show();
                            return Unit.INSTANCE;
                        }
                        final WebView webView2 = webView;
                        // The argument is URI-encoded so characters such as '/' or '?' stay inside
                        // the path segment.
                        String callsignPath = Uri.encode(transmission3);
                        WebSettings settings = webView2.getSettings();
                        // Scripts and DOM storage are enabled for the page, while file and content
                        // access are turned off.
                        settings.setJavaScriptEnabled(true);
                        settings.setDomStorageEnabled(true);
                        settings.setAllowFileAccess(false);
                        settings.setAllowContentAccess(false);
                        settings.setLoadWithOverviewMode(true);
                        settings.setUseWideViewPort(true);
                        settings.setBuiltInZoomControls(true);
                        settings.setDisplayZoomControls(false);
                        webView2.setFocusable(true);
                        webView2.setFocusableInTouchMode(true);
                        webView2.setWebViewClient(new QrzWebViewClient(context, transmissionsBinding2, (byte) 0));
                        webView2.loadUrl("https://www.qrz.com/db/" + callsignPath);
                        // Any dialog already open is dismissed first, so a new lookup replaces the
                        // previous one.
                        ComponentDialog dialog = transmissionsBinding2.disposable;
                        if (dialog != null) {
                            NotificationUtils.dismissIfAttached(dialog);
                        }
                        // The WebView fills a full-screen dialog, and the dismiss handler is given
                        // both the WebView and the fragment.
                        final ComponentDialog componentDialog = new ComponentDialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        FrameLayout container = new FrameLayout(context);
                        container.addView(webView2, new FrameLayout.LayoutParams(-1, -1));
                        componentDialog.setContentView(container);
                        componentDialog.setOnDismissListener(new DismissHandler(webView2, transmissionsBinding2, (byte) 0));
                        Window window = componentDialog.getWindow();
                        if (window != null) {
                            // 32 is SOFT_INPUT_ADJUST_PAN, which pans the page above the keyboard;
                            // a full-screen window ignores resizing.
                            window.setSoftInputMode(32);
                        }
                        RadioHelpers.attachWebView(componentDialog, webView2);
                        // Focus is requested only after show. The dialog is stored in disposable
                        // only once it is showing.
                        componentDialog.show();
                        webView2.requestFocus();
                        transmissionsBinding2.disposable = componentDialog;
                    }
                    return Unit.INSTANCE;
                case 7:
                    Transmission transmission4 = (Transmission) obj;
                    transmission4.getClass();
                    LastHeardRowFactory lastHeardAdapter = (LastHeardRowFactory) this.receiver;
                    // Kinds 7 and 8 both queue a caller sheet under the key caller_sheet, using a
                    // kind-3 TaskDispatcher5 that carries the transmission.
                    lastHeardAdapter.callbacks.combine("caller_sheet", new TaskDispatcher5(lastHeardAdapter, (Object)transmission4, (byte) 3));
                    return Unit.INSTANCE;
                case 8:
                    Transmission transmission5 = (Transmission) obj;
                    transmission5.getClass();
                    LastHeardRowFactory last = (LastHeardRowFactory) this.receiver;
                    last.callbacks.combine("caller_sheet", new TaskDispatcher5(last, (Object)transmission5, (byte) 3));
                    return Unit.INSTANCE;
                case 9:
                    JSONObject diagnostics = (JSONObject) obj;
                    diagnostics.getClass();
                    RadioApiClient ioLoop = (RadioApiClient) this.receiver;
                    ioLoop.getClass();
                    // Returns whatever executeRequest gives for a POST of the crash JSON to
                    // /crashes.
                    return ioLoop.executeRequest(ioLoop.buildUrl("/crashes", null), "POST", diagnostics);
                case 10:
                    File file = (File) obj;
                    file.getClass();
                    ((DiagReporter) this.receiver).getClass();
                    List lines;
                    try {
                        lines = StringUtils2.readLines(file);
                    } catch (Exception e) {
                        return null;
                    }
                    if (lines.size() < 2) {
                        return null;
                    }
                    JSONObject header;
                    try {
                        header = new JSONObject((String) lines.get(0));
                    } catch (Exception e) {
                        return null;
                    }
                    JSONArray events = new JSONArray();
                    int count = lines.size();
                    // A bad event line is logged and skipped rather than failing the file.
                    // Example: lines header, bad, good give the header with an events array of one
                    // object.
                    for (int i = 1; i < count; i += 1) {
                        try {
                            events.put(new JSONObject((String) lines.get(i)));
                        } catch (JSONException ex) {
                            Logger.log((char) 87, "UR-SYNC", "DiagEventReporter skipped unparseable line %d in %s: %s", new Object[]{Integer.valueOf(i), file.getName(), ex.getMessage()});
                        }
                    }
                    // If every event line was bad there is nothing to send, so the result is null.
                    if (events.length() == 0) {
                        return null;
                    }
                    header.put("events", events);
                    return header;
                case 11:
                    JSONObject batch = (JSONObject) obj;
                    batch.getClass();
                    RadioApiClient apiClient = (RadioApiClient) this.receiver;
                    apiClient.getClass();
                    // POSTs the batch JSON to /diag-events and returns the request result.
                    return apiClient.executeRequest(apiClient.buildUrl("/diag-events", null), "POST", batch);
                case 12:
                    RefusalReason reason = (RefusalReason) obj;
                    reason.getClass();
                    RadioActivity radioActivity = ((RadioSession) this.receiver).owner.activity;
                    // Ordinal 0 shows only a toast, 1 plays only the error beep, and 2 does both.
                    // The beep is skipped when there is no tone controller.
                    int ordinal = reason.ordinal();
                    switch (ordinal) {
                        case 0:
                            Toast.makeText(radioActivity, R.string.ptt_busy_talking, 0).show();
                            return Unit.INSTANCE;
                        case 1:
                            RadioSoundPlayer toneController = radioActivity.toneController;
                            if (toneController != null) toneController.playSound(toneController.errorBeepId);
                            return Unit.INSTANCE;
                        case 2:
                            RadioSoundPlayer toneController2 = radioActivity.toneController;
                            if (toneController2 != null) toneController2.playSound(toneController2.errorBeepId);
                            Toast.makeText(radioActivity, R.string.ptt_busy_busy, 0).show();
                            return Unit.INSTANCE;
                        default:
                            Errors.unreachable();
                            return null;
                    }
                case 13:
                    String changed = (String) obj;
                    changed.getClass();
                    RadioApp uiCallbacks = (RadioApp) this.receiver;
                    uiCallbacks.markSettingDirty(changed);
                    return Unit.INSTANCE;
                case 14:
                    String flag = (String) obj;
                    flag.getClass();
                    RadioApp uiCallbacks2 = (RadioApp) this.receiver;
                    uiCallbacks2.markSettingDirty(flag);
                    return Unit.INSTANCE;
                case 15:
                    boolean held = (boolean) ((Boolean) obj).booleanValue();
                    ActionScheduler keyMonitor = (ActionScheduler) this.receiver;
                    // held is stored before the listener is posted with zero delay. The listener
                    // therefore runs later on the handler's thread and sees the new value.
                    keyMonitor.held = held;
                    MainHandler mainHandler = (MainHandler) keyMonitor.host;
                    DelayedRunnable viewFlash = keyMonitor.listener;
                    mainHandler.handler.postDelayed(viewFlash, 0L);
                    return Unit.INSTANCE;
                case 16:
                    Account profile = (Account) obj;
                    profile.getClass();
                    RadioApp app = (RadioApp) this.receiver;
                    RadioApp instance = RadioApp.instance;
                    app.getClass();
                    RadioIdRecord radioIdRecord = null;
                    // The database is asked only for a positive DMR ID with a local database
                    // present. A failed lookup is logged and treated as no record.
                    if (profile.dmrId > 0) {
                        try {
                            if (app.localDb != null) {
                                radioIdRecord = app.localDb.getRadioIdById(profile.dmrId);
                            }
                        } catch (Exception e) {
                            Logger.log('W', "UR-DB", "Talker alias DMR ID lookup failed: %s", new Object[] { e.getMessage() });
                        }
                    }
                    String callsign = profile.callsign;
                    String recordName;
                    if (radioIdRecord != null) {
                        recordName = TextUtils2.trim(radioIdRecord.name).toString();
                    } else {
                        recordName = "";
                    }
                    String combined;
                    // Callsign and name are joined with a space when both are non-empty. A name
                    // without a callsign is dropped, which gives an empty alias.
                    if (callsign.length() > 0 && recordName.length() > 0) {
                        combined = MixUtils.concatThreeStrings(callsign, " ", recordName);
                    } else if (callsign.length() > 0) {
                        combined = callsign;
                    } else {
                        combined = "";
                    }
                    // The combined text is cut with TextUtils2.take at 27 before being returned.
                    String alias = TextUtils2.take(combined, 27);
                    return alias;
                case 17:
                    Runnable taskProgress = (Runnable) obj;
                    taskProgress.getClass();
                    ((Handler) this.receiver).removeCallbacks(taskProgress);
                    return Unit.INSTANCE;
                case 18:
                    String command = (String) obj;
                    command.getClass();
                    MapTabMapper test = (MapTabMapper) this.receiver;
                    test.getClass();
                    Object tab = null;
                    // Maps a satellite or community screen to the one it is opened from (satellites ->
                    // sat_passes -> sat_tracker -> sat_map); unknown commands give null.
                    switch (command) {
                        case "sat_tracker":
                            tab = "sat_passes";
                            break;
                        case "sat_passes":
                            tab = "satellites";
                            break;
                        case "sat_map":
                            tab = "sat_tracker";
                            break;
                        case "community_map":
                            tab = "community";
                            break;
                        default:
                            break;
                    }
                    return tab;
                case 19:
                    String tag = (String) obj;
                    tag.getClass();
                    RadioApp radioApp = (RadioApp) this.receiver;
                    radioApp.getClass();
                    // Same preference lookup as the default branch.
                    return radioApp.preferences.getString(tag);
                case 20:
                    RadioMode2 selectedState = (RadioMode2) obj;
                    selectedState.getClass();
                    // Saves the chosen mode's id under RADIO_MODE in the activity's preferences.
                    AppLocator.prefsFor(((SatelliteAutoTune) this.receiver).activity).put(PrefKeys.RADIO_MODE, selectedState.id);
                    return Unit.INSTANCE;
                case 21:
                    long freq = ((Number) obj).longValue();
                    return ((SatelliteAutoTune) this.receiver).getFrequencyOffset(freq);
                case 22:
                    boolean ended = (boolean) ((Boolean) obj).booleanValue();
                    AmbeSessionController bridge = (AmbeSessionController) this.receiver;
                    ((Handler) bridge.handlerHolder.secondary).removeCallbacks(bridge.drainTask);
                    if (ended) {
                        bridge.pendingDrain.clear();
                    }
                    // The pending call is cleared before it is dispatched, so this path hands it
                    // to the UI dispatcher at most once.
                    final OnceAction pending = bridge.pendingCall;
                    bridge.pendingCall = null;
                    if (pending != null) {
                        bridge.uiDispatcher.apply(new TaskCallRunnable(pending, (byte) 3));
                    }
                    // Stats are labelled timed_out when ended is true and drained otherwise.
                    bridge.pendingStats = bridge.collectStats(ended ? "timed_out" : "drained");
                    return Unit.INSTANCE;
                case 23:
                    BoundSource callback = (BoundSource) obj;
                    callback.getClass();
                    MigrationHelper command2 = (MigrationHelper) this.receiver;
                    command2.getClass();
                    // Only sources with an index below 29 are migrated. A stored MIGRATION_FLAG of
                    // 0 becomes 3 and its key is reported; a missing value is left alone.
                    if (callback.index < 29) {
                        Preferences prefs = callback.source;
                        PrefOption keys = PrefKeys.MIGRATION_FLAG;
                        Integer stats = (Integer) RadioHelpers.lookupValue(prefs, keys);
                        if (stats != null && stats == 0) {
                            RadioHelpers.putValue(prefs, keys, Integer.valueOf(3));
                            callback.callback.apply(keys.key);
                        }
                    }
                    return Unit.INSTANCE;
                case 24:
                    BoundSource callback2 = (BoundSource) obj;
                    callback2.getClass();
                    final Preferences source = callback2.source;
                    MigrationHelper helper = (MigrationHelper) this.receiver;
                    helper.getClass();
                    // Both keys are checked, and only values of exactly 100000 or -100000 reset to
                    // 0, each reset being reported to the callback. For example, -100000 becomes 0
                    // while 99999 stays.
                    Iterator iterator = CollectionUtils2.listOf(new IntCodec[] {PrefKeys.KEY_PRIMARY, PrefKeys.KEY_SECONDARY}).iterator();
                    while (iterator.hasNext()) {
                        PrefOption option = (IntCodec) iterator.next();
                        Integer value = (Integer) RadioHelpers.lookupValue(source, option);
                        if (value != null && Math.abs(value) == 100000) {
                            RadioHelpers.putValue(source, option, 0);
                            callback2.callback.apply(option.key);
                        }
                    }

                    return Unit.INSTANCE;
                case 25:
                    String event = (String) obj;
                    event.getClass();
                    Registry registry = (Registry) this.receiver;
                    registry.getClass();
                    // entries is static, so events from every Registry instance land in one shared
                    // collection.
                    Registry.entries.add(event);
                    return Unit.INSTANCE;
                case 26:
                    String permission = (String) obj;
                    permission.getClass();
                    PermissionChecker check = (PermissionChecker) this.receiver;
                    // 0 is PackageManager.PERMISSION_GRANTED, so the result is true only for a
                    // granted permission.
                    return check.activity.checkSelfPermission(permission) == 0;
                case 27:
                    String key = (String) obj;
                    key.getClass();
                    return ((Preferences)this.receiver).getString(key);
                case 28:
                    String key2 = (String) obj;
                    key2.getClass();
                    ((Preferences)this.receiver).remove(key2);
                    return Unit.INSTANCE;
                default:
                    // Kind 29 and any other byte without its own case read a string preference, as
                    // kind 19 does.
                    String tagKey = (String) obj;
                    tagKey.getClass();
                    RadioApp radioApp2 = (RadioApp) this.receiver;
                    radioApp2.getClass();
                    return radioApp2.preferences.getString(tagKey);
            }
        } catch (Throwable e) {
            // Every throwable, checked or not, is thrown again as is rather than wrapped.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does nothing at run time, so the original throwable is
        // thrown. The RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
