/*
 * Runs one of six background jobs, chosen by kind, from a single Runnable type. Five untyped slots
 * carry each job's inputs, and each branch of run() casts them to its own types. Results go back
 * to the main thread through Activity.runOnUiThread or a Handler, as small task objects. Failures
 * are caught and logged, except in the kind 5 branch, which has no try block. Kinds 1, 2 and 5
 * have typed constructors that fix the kind. The other kinds can only be built through the general
 * constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.community.notify.FriendMuteReceiver;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class BackgroundTask3 implements Runnable {

    /**
     * Branches exist for values 0 to 5. Any other value falls through to the default branch, which
     * schedules satellite pass alarms.
     */
    public final byte kind;
    /**
     * The slots have no fixed meaning. Each constructor must fill them in the layout its branch
     * casts to, or run() throws ClassCastException. For example, kind 1 keeps its ID string in
     * label, not in payload.
     */
    public final Object payload;
    public final Object extraA;
    public final Object extraB;
    public final Object label;
    public final Object app;

    /**
     * Stores the slots exactly as given, with the caller's kind. Kinds 0, 3, 4 and the default
     * branch have no typed constructor, so they depend on the argument order matching the casts in
     * their branch.
     */
    public BackgroundTask3(Object payload, Object extraA, Object extraB, Object label, Object app, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.extraA = extraA;
        this.extraB = extraB;
        this.label = label;
        this.app = app;
    }

    /**
     * Fixes kind 2. payload is an optional edit command applied to the database controller in
     * extraA. extraB is the list fragment whose mainHandler receives the reloaded rows, and label
     * is the task carried along with them.
     */
    public BackgroundTask3(Function payload,
                           ChannelController db,
                           ZoneListFragment sink,
                           RadioApp app,
                           Task label) {
        this.kind = (byte) 2;
        this.payload = payload;
        this.extraA = db;
        this.extraB = sink;
        this.app = app;
        this.label = label;
    }

    /**
     * Fixes kind 1. The receiver's PendingResult goes in extraB so that case 1 can finish it after
     * the request, whatever the outcome.
     */
    public BackgroundTask3(RadioApiClient client,
                           String mmdvmId,
                           Executor poolExecutor,
                           BroadcastReceiver.PendingResult pendingResult,
                           RadioApp app) {
        this.kind = (byte) 1;
        this.payload = client;
        this.label = mmdvmId;
        this.extraA = poolExecutor;
        this.extraB = pendingResult;
        this.app = app;
    }

    /**
     * Fixes kind 5. extraB holds the matched list whose size drives the plural message, and label
     * holds the string inserted into that message.
     */
    public BackgroundTask3(ViewUpdater progress,
                           RadioApp app,
                           SatelliteControllerImpl satelliteSource,
                           ArrayList enabledGroupIds,
                           String mmdvmId) {
        this.kind = (byte) 5;
        this.payload = progress;
        this.app = app;
        this.extraA = satelliteSource;
        this.extraB = enabledGroupIds;
        this.label = mmdvmId;
    }

    @Override
    public final void run() {
        // Only case 2 reads this. It changes to "reload" when the failed run had no command, so
        // the log tells a plain reload from an edit followed by a reload.
        String tag = "update";
        switch (kind) {
            case 0: {
                RadioApiClient client = (RadioApiClient) payload;
                JSONObject body = (JSONObject) extraA;
                ActivityBase qrzSync = (ActivityBase) extraB;
                String callsign = (String) label;
                RadioApp app = (RadioApp) this.app;

                // POSTs the JSON body to the upload endpoint. On success, the response and label
                // string are handed to BackgroundTask4 on the UI thread. On any Throwable, the app
                // and the error go to a TaggedTask on the UI thread instead.
                try {
                    ApiResponse resp = client.executeRequest(client.buildUrl("/qrz/upload", null), "POST", body);
                    qrzSync.runOnUiThread(new BackgroundTask4(qrzSync, resp, callsign, (byte) 2));
                } catch (Throwable t) {
                    // getMessage() can be null, so the simple class name is logged instead. For
                    // example, a bare NullPointerException logs "NullPointerException". The same
                    // fallback appears in most branches.
                    String msg = t.getMessage();
                    if (msg == null) msg = t.getClass().getSimpleName();
                    Logger.log('W', "UR-SYNC", "QRZ upload failed: %s", new Object[]{msg});
                    qrzSync.runOnUiThread(new TaggedTask(app, t, (byte) 5));
                }
                break;
            }
            case 1: {
                RadioApiClient client = (RadioApiClient) payload;
                String mmdvmId = (String) label;
                Executor poolExecutor = (Executor) extraA;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) extraB;
                RadioApp app = (RadioApp) this.app;
                Object receiverState = FriendMuteReceiver.callsignPattern;
                try {
                    // Builds an "update" action for the ID and sets notify_online to false before
                    // posting it to the friends endpoint.
                    JSONObject body = RadioApiClient.buildAction("update", mmdvmId);
                    body.put("notify_online", false);
                    ApiResponse resp = client.executeRequest(
                            client.buildUrl("/community/friends", null), "POST", body);
                    // The follow-up FriendMuteTask is handed to the executor rather than run on
                    // this thread. A failed response logs the HTTP status and body, with a null
                    // body logged as an empty string.
                    if (resp.success) {
                        poolExecutor.execute(new FriendMuteTask(app, mmdvmId));
                    } else {
                        Integer code = resp.statusCode;
                        String body2 = resp.text();
                        Logger.log('W', "UR-SYNC", "Friend mute failed: HTTP %d %s",
                                new Object[]{code, body2 != null ? body2 : ""});
                    }
                } catch (Throwable t) {
                    String msg = t.getMessage();
                    if (msg == null) msg = t.getClass().getSimpleName();
                    Logger.log('W', "UR-SYNC", "Friend mute failed: %s", new Object[]{msg});
                } finally {
                    // Sits in finally, so the broadcast's pending result is finished after a
                    // success, an HTTP failure or an exception alike.
                    pendingResult.finish();
                }
                break;
            }
            case 2: {
                Function cmd = (Function) payload;
                ChannelController db = (ChannelController) extraA;
                ZoneListFragment sink = (ZoneListFragment) extraB;
                Handler mainHandler = sink.mainHandler;
                RadioApp app = (RadioApp) this.app;
                Task uiUpdate = (Task) label;
                try {
                    // A null command means a plain reload. No edit is applied and no
                    // BackgroundTask2 is posted, but the query below still runs.
                    if (cmd != null) {
                        cmd.apply(db);
                        mainHandler.post(new BackgroundTask2(app, (byte) 1));
                    }
                    // A fresh counter value is taken before the query and shipped with the rows in
                    // TaggedTask2. Each load therefore carries its own number to the receiving
                    // side.
                    int token = GroupUtils.idCounter.incrementAndGet();
                    // Skips rows with deleted set. Rows are ordered by zone order, zone name and
                    // memory order, then by memory_id with null counted as 0, and finally by
                    // local_id. Ties are broken the same way on every load.
                    Cursor cursor = db.getReadableDatabase().rawQuery(
                            "SELECT * FROM memories WHERE deleted = 0 ORDER BY zone_order, zone_name, memory_order, COALESCE(memory_id, 0), local_id",
                            null);
                    ArrayList<MemoryEntry> result;
                    try {
                        // If reading throws, closeSuppressing closes the cursor with the original
                        // Throwable before it propagates to the outer catch. On success the cursor
                        // is closed just below.
                        result = ChannelController.readMemories(cursor);
                    } catch (Throwable t) {
                        try { throw t; } finally { AppConfig.closeSuppressing(cursor, t); }
                    }
                    cursor.close();
                    TaggedTask2 msg = new TaggedTask2(token, sink, result, uiUpdate);
                    // The token, fragment, rows and follow-up task travel together in one message
                    // posted to the fragment's main handler.
                    mainHandler.post(new TaggedTask(sink, (Object) msg, (byte) 15));
                } catch (Throwable t) {
                    if (cmd == null) tag = "reload";
                    String msg = t.getMessage();
                    if (msg == null) msg = t.getClass().getSimpleName();
                    Logger.log('W', "UR-UI", "Memories list %s failed: %s",
                            new Object[]{tag, msg});
                }
                break;
            }
            case 3: {
                RadioApiClient client = (RadioApiClient) payload;
                Double lat = (Double) extraA;
                Double lng = (Double) extraB;
                PropagationFragment sink = (PropagationFragment) label;
                RadioApp app = (RadioApp) this.app;
                DateTimeFormatter formatter = PropagationFragment.DATE_TIME_FORMATTER;
                try {
                    // appendLatLng fills the parameter list, which is then joined with "&". An
                    // empty result is passed as null, so the URL gets no query part.
                    ArrayList<String> params = new ArrayList<>();
                    RadioApiClient.appendLatLng(params, lat, lng);
                    String query = ListUtils.joinToString(params, "&", (String) null, (Transform) null, 62);
                    ApiResponse resp = client.executeRequest(client.buildUrl("/propagation",
                            query.length() != 0 ? query : null), "GET", (JSONObject) null);
                    // A null result takes the dismissal path with DeferredCallback tag 1. The
                    // exception path below uses tag 0, so the two failure cases reach the fragment
                    // with different tags.
                    ImageMetadata metadata = ChannelHelper.parseImageMetadata(resp);
                    if (metadata == null) {
                        byte tagByte = (byte) 1;
                        TaggedTask dismiss = new TaggedTask(sink, new DeferredCallback(sink, tagByte), (byte) 20);
                        // UI work is posted only when sink.getActivity() returns non-null; otherwise the
                        // result is dropped.
                        Activity listener = sink.getActivity();
                        if (listener != null) {
                            listener.runOnUiThread(dismiss);
                        }
                    } else {
                        Bitmap map;
                        long now = System.currentTimeMillis();
                        JSONObject json = resp.body;
                        // The raw JSON and fetch time are cached only when the response has a
                        // body. The same now value goes into the PropagationReport, so the cached
                        // and shown times match.
                        if (json != null) {
                            String rawText = json.toString();
                            if (rawText != null) {
                                app.putSetting(PrefKeys.PROPAGATION_JSON, rawText);
                                app.putSetting(PrefKeys.PROPAGATION_FETCHED_AT, now);
                            }
                        }
                        DrapInfo drapInfo2 = metadata.drap;
                        if (drapInfo2 != null) {
                            String imageUrl = drapInfo2.imageUrl;
                            // An empty image URL is treated like a missing one. No download is
                            // tried and the map stays null.
                            if (imageUrl.length() <= 0) {
                                imageUrl = null;
                            }
                            // The bitmap is downloaded here on the worker thread, before anything
                            // is posted to the UI. The report therefore arrives with the image
                            // already loaded.
                            map = imageUrl != null ? PropagationFragment.downloadBitmap(imageUrl) : null;
                        } else {
                            map = null;
                        }
                        PropagationReport updater = new PropagationReport(sink, now, metadata, map);
                        Activity listener2 = sink.getActivity();
                        if (listener2 != null) {
                            listener2.runOnUiThread(new TaggedTask(sink, updater, (byte) 20));
                        }
                    }
                } catch (Throwable t) {
                    String msg = t.getMessage();
                    Logger.log('W', "UR-SYNC", "Propagation fetch failed: %s",
                            new Object[]{msg});
                    TaggedTask dismiss = new TaggedTask(sink, new DeferredCallback(sink, (byte) 0), (byte) 20);
                    Activity listener = sink.getActivity();
                    if (listener != null) {
                        listener.runOnUiThread(dismiss);
                    }
                }
                break;
            }
            case 4: {
                ChannelController db = (ChannelController) payload;
                MemoryEntry oldEntry = (MemoryEntry) extraA;
                MemoryEntry newEntry = (MemoryEntry) extraB;
                RadioActivity activityRef = (RadioActivity) label;
                RadioApp appRef = (RadioApp) app;

                ZoneSpec qthEntry;
                try {
                    // The controller is wrapped in a DelegateHolder for the conflict check. If the
                    // check throws, the error is logged and break leaves the switch without
                    // saving.
                    qthEntry = ChannelHelper.findConflict(new DelegateHolder(db), oldEntry, newEntry);
                } catch (Throwable t) {
                    String msg3 = t.getMessage();
                    if (msg3 == null) msg3 = t.getClass().getSimpleName();
                    Logger.log('W', "UR-DB", "Memory save failed: %s", new Object[]{msg3});
                    break;
                }
                String name = newEntry.memoryName;
                boolean isGmrs = newEntry.gmrs;
                String zone = newEntry.zoneName;
                try {
                    // A conflict is shown as a toast built from describeConflict on the UI thread,
                    // and nothing is saved.
                    if (qthEntry != null) {
                        String reason = ChannelHelper.describeConflict(activityRef, qthEntry);
                        activityRef.runOnUiThread(new ToastRunnable((byte) 1, 1, activityRef, reason));
                    } else {
                        // Indexes the stored memory refs together with the new entry's local id.
                        // The duplicate check on zone and name applies only to non-GMRS entries.
                        HashMap qthEntry2 = EntryValidator.indexNames(db.getMemoryRefs(), newEntry.localId);
                        if (!isGmrs && EntryValidator.hasDuplicate(qthEntry2, zone, name)) {
                            String msg2 = activityRef.getString(2131821703, name, zone);
                            activityRef.runOnUiThread(new ToastRunnable((byte) 1, 1, activityRef, msg2));
                        } else {
                            MemoryEntry finalEntry = newEntry;
                            // A non-GMRS entry that is new (oldEntry is null) or changing zone
                            // gets the next memory order of its target zone through copy.
                            // Otherwise it is saved unchanged.
                            if (!isGmrs && (oldEntry == null || !RadioHelpers.safeEquals(oldEntry.zoneName, zone))) {
                                int channelOrder = db.getNextMemoryOrder(zone);
                                finalEntry = MemoryEntry.copy(newEntry, null, null, channelOrder, 0,
                                        null, null, null, null, null, false, null, 33554423);
                            }
                            // The UI-thread TaggedTask is posted only after saveMemory returns. If
                            // the save throws, the catch below logs the error and nothing is
                            // posted.
                            db.saveMemory(finalEntry);
                            activityRef.runOnUiThread(new TaggedTask(appRef, activityRef, (byte) 24));
                        }
                    }
                } catch (Throwable t) {
                    String msg3 = t.getMessage();
                    if (msg3 == null) msg3 = t.getClass().getSimpleName();
                    Logger.log('W', "UR-DB", "Memory save failed: %s", new Object[]{msg3});
                }
                break;
            }
            case 5: {
                ViewUpdater progress = (ViewUpdater) this.payload;
                RadioApp app = (RadioApp) this.app;
                SatelliteControllerImpl satelliteSource = (SatelliteControllerImpl) this.extraA;
                ArrayList<?> matches = (ArrayList<?>) this.extraB;
                String callsign = (String) this.label;
                // There is no try block here. The progress callback gets TRUE and the memory cache
                // is invalidated before the activity check, so both happen even when the activity
                // is finishing.
                progress.apply(Boolean.TRUE);
                app.memoryCache.invalidate();
                RadioActivity activity = satelliteSource.activity;
                // The UI is touched only while the activity is neither finishing nor destroyed.
                // The fragment tagged "memories" is refreshed only if it is a ZoneListFragment;
                // any other or missing fragment is skipped.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Fragment2 fragment = activity.fragmentManager().findFragmentByTag("memories");
                    ZoneListFragment zoneListFragment = (fragment instanceof ZoneListFragment)
                            ? (ZoneListFragment) fragment : null;
                    if (zoneListFragment != null) {
                        zoneListFragment.refreshZones();
                    }
                    // matches.size() serves both as the plural quantity and as the first format
                    // argument, followed by the label string. Duration 0 is Toast.LENGTH_SHORT.
                    String msg = activity.getResources()
                            .getQuantityString(2131689487, matches.size(), matches.size(), callsign);
                    Toast.makeText(activity, msg, 0).show();
                }
                break;
            }
            default: {
                // tuning.bandSource is cast to RadioApp to build the alarm scheduler. onDone is
                // called in finally, so it runs whether scheduling succeeds or fails.
                TuningController tuning = (TuningController) payload;
                SatelliteRepository repository = (SatelliteRepository) extraA;
                SatelliteDatabase alarmDb = (SatelliteDatabase) extraB;
                ObserverPosition qthEntry = (ObserverPosition) label;
                Task onDone = (Task) app;
                try {
                    RadioApp app2 = (RadioApp) tuning.bandSource;
                    SatellitePassAlarms alarms = new SatellitePassAlarms(app2);
                    alarms.scheduleAllPasses(repository, alarmDb, qthEntry);
                } catch (Throwable t) {
                    String msg4 = t.getMessage();
                    if (msg4 == null) msg4 = t.getClass().getSimpleName();
                    Logger.log('W', "UR-UI", "Satellite pass alert scheduling failed: %s",
                            new Object[]{msg4});
                } finally {
                    onDone.call();
                }
                break;
            }
        }
    }
}
