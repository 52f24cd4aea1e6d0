/*
 * Runs one of twenty-three deferred jobs, chosen by the byte `kind`, against three values captured
 * when the task is built. The jobs cover several areas: push-to-talk checks, audio claims, API
 * error handling, sync enrichment, friend notifications, view and scroll fix-ups, unpairing,
 * settings writes, connection tracking and playout teardown. Many branches first check that the
 * state they captured is still current, such as the same owner, executor, worker or generation, or
 * that an activity is not finishing. If it is not, they do nothing, so a task that runs late does
 * not act on newer state. Several branches do background work and then hand the result to the UI
 * thread through `runOnUiThread` with a second task object.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.EmojiConfigLoader;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.community.notify.FriendMuteReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that carries out one of several deferred tasks, selected by {@code kind},
 * on the three captured values.
 */
public final class BackgroundTask4 implements Runnable {
    /**
     * Selects the branch in `run`: values 0 through 21 each have a case, and any other byte value,
     * including negative ones, falls to the default playout-teardown branch.
     */
    public final byte kind;
    /**
     * The three payload fields are untyped, and each branch casts them to the types it expects, so
     * building a task with the wrong `kind` for its payload fails with a `ClassCastException` only
     * when `run` executes.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * This overload takes the string as its second argument but stores it in `third`, so callers
     * pass (first, string, second, kind) and the fields still end up in first, second, third
     * order.
     */
    public BackgroundTask4(Object first, String third, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    public BackgroundTask4(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Handles kind 20: `first` is the controller, `second` the call this task was scheduled for,
     * and `third` a one-slot array holding that task's own future. It applies the call only if the
     * call still owns the update controller and the last refresh is at least 500 ms old. It
     * otherwise just retires the future.
     */
    private final void resumeAfterDelay() {
        Controller controller = (Controller) this.first;
        CallInfo c = (CallInfo) this.second;
        ScheduledFuture[] scheduledFutureArr = (ScheduledFuture[]) this.third;
        UpdateController updateController = controller.updateController;
        CallInfo call2;
        // The owner is read under the update controller's monitor so that the read sees the value
        // last set by code that also synchronizes on it.
        synchronized (updateController) {
            call2 = (CallInfo) updateController.owner;
        }
        // Identity comparison: a different call object, even an equal one, counts as a change of
        // owner and goes to the cancel-only path below.
        if (call2 == c) {
            ScheduledFuture scheduledFuture = scheduledFutureArr[0];
            // A refresh within the last 500 ms means this run is skipped without cancelling or
            // clearing anything, so the pending future stays registered. For example,
            // lastRefreshMs 1000 and now 1300 gives 300, which is under 500, so the method
            // returns.
            if (SystemClock.elapsedRealtime() - controller.lastRefreshMs < 500) {
                return;
            }
            // cancel(false) stops later runs but does not interrupt a run already in progress,
            // which matters because this code may itself be that run.
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }
            // Clear the pending future unless another one has already replaced it
            while (!controller.pendingFuture.compareAndSet(scheduledFuture, null) && controller.pendingFuture.get() == scheduledFuture) {
            }
            // A null result means the call no longer matches what the update controller holds, so
            // nothing is applied and no event is posted.
            CallInfo call3 = controller.updateController.consumeMatch(c);
            if (call3 == null) {
                return;
            }
            controller.applyCall(call3);
            controller.eventBus.post(UiEvent.CALL_CHANGED);
            return;
        }
        // The owner changed while this task waited, so the stale future is cancelled and cleared
        // and the captured call is dropped.
        ScheduledFuture scheduledFuture2 = scheduledFutureArr[0];
        if (scheduledFuture2 != null) {
            scheduledFuture2.cancel(false);
        }
        while (!controller.pendingFuture.compareAndSet(scheduledFuture2, null) && controller.pendingFuture.get() == scheduledFuture2) {
        }
    }

    @Override
    public final void run() {
        byte b = kind;
        String str = null;
        AudioTrack audioTrack2 = null;
        CallRecord expired = null;
        RadioActivity radioActivity = null;
        LinearLayoutManager linearLayoutManager2 = null;
        boolean z = true;
        switch (b) {
            case 0:
                TaggedHolder2 pttTask = (TaggedHolder2) this.first;
                Task shouldReport = (Task) this.second;
                String failureMessage = (String) this.third;
                // Acts only while the activity is alive and the supplied `Task` returns true.
                // Otherwise the check is silently abandoned.
                if (!((RadioActivity) pttTask.primary).isFinishing() && !((RadioActivity) pttTask.primary).isDestroyed() && (Boolean) shouldReport.call()) {
                    // A running foreground controller means the service did come up, so there is
                    // nothing to report.
                    if (pttTask.getForegroundController().running) {
                        return;
                    }
                    RadioApp current = RadioApp.instance;
                    // Without an application instance the failure can only be logged. With one, it
                    // is also sent through `ErrorReporter` with a fixed detail string.
                    if (current == null) {
                        Logger.log('E', "UR-PTT", failureMessage);
                        return;
                    }
                    Logger.log('E', "UR-PTT", failureMessage);
                    ErrorReporter.report(current, "UR-PTT", failureMessage, "service not started within 1000 ms", false, null, 32);
                    return;
                }
                return;
            case 1:
                ScheduledExecutorService scheduler = (ScheduledExecutorService) this.second;
                String claimReason = (String) this.third;
                try {
                    audioTrack2 = MediaSessionController.createAudioTrack();
                    // A new short array is zero-filled, so the track is primed with 1600 samples
                    // of silence before `play` starts it.
                    audioTrack2.write(new short[1600], 0, 1600);
                    audioTrack2.play();
                    // The playing track and the claim reason are handed to a `TaggedTask` of kind
                    // 4 that runs 300 ms later on the supplied scheduler.
                    scheduler.schedule(new TaggedTask(audioTrack2, claimReason, (byte) 4), 300, TimeUnit.MILLISECONDS);
                    return;
                } catch (Throwable th) {
                    // On any failure a partly built track is stopped and released. `stop` may
                    // throw `IllegalStateException` on a track that never played, so that
                    // exception is ignored and `release` still runs.
                    if (audioTrack2 != null) {
                        try {
                            audioTrack2.stop();
                        } catch (IllegalStateException unused) {
                        }
                        audioTrack2.release();
                    }
                    // The failure is reported as a diagnostics event with the reason, a fixed
                    // result value and the exception's simple class name.
                    Pair2[] pair1Arr = new Pair2[3];
                    pair1Arr[0] = new Pair2("reason", claimReason);
                    pair1Arr[1] = new Pair2("result", "failed");
                    String simpleName = th.getClass().getSimpleName();
                    pair1Arr[2] = new Pair2("exception", simpleName);
                    Pair2[] copyOf = Arrays.copyOf(pair1Arr, 3);
                    DiagReporter.reportEvent("bt_ptt_media_claim", copyOf);
                    return;
                }
            case 2:
                ActivityBase base = (ActivityBase) this.first;
                ApiResponse response = (ApiResponse) this.second;
                String str5 = (String) this.third;
                Context applicationContext = base.getApplicationContext();
                // On success a short toast is built from a string resource formatted with `third`,
                // and the error handling below is skipped.
                if (response.success) {
                    String string = applicationContext.getString(2131822159, str5);
                    Toast.makeText(applicationContext, string, 0).show();
                    return;
                }
                JSONObject jSONObject = response.body;
                // The message comes first from the body's "message" field, then from the
                // response's own message, and otherwise the empty string is used.
                if (jSONObject == null || (str = AppLocator.stringOrNull(jSONObject, "message")) == null) {
                    str = response.message;
                    if (str == null) {
                        str = "";
                    }
                }
                // Only a 422 response can count as an account issue. The reason is checked against
                // the known codes first, and the error code is checked only when there is no
                // reason.
                if (response.statusCode != 422) {
                    z = false;
                } else {
                    String reason = response.reason();
                    if (reason == null) {
                        String code = response.errorCode();
                        z = code != null && AccountIssueCodes.CODES.contains(code);
                    } else {
                        z = AccountIssueCodes.CODES.contains(reason);
                    }
                }
                // Any other failure is shown as a long toast with the resolved message.
                if (!z) {
                    Toast.makeText(applicationContext, str, 1).show();
                    return;
                }
                // An account issue with no message text gets a message from a string resource
                // instead.
                if (str.length() == 0) {
                    str = applicationContext.getString(2131820869);
                }
                ActionTask2 check = new ActionTask2(base, (byte) 5);
                AccountIssueTask issueTask = new AccountIssueTask(check, applicationContext, str, base, (byte) 0);
                if (base instanceof RadioActivity) {
                    radioActivity = (RadioActivity) base;
                }
                // The issue task runs at once when the activity is not a `RadioActivity` or when
                // the `ActionTask2` check passes. Otherwise it is deferred through the activity's
                // permission request under a fixed key.
                if (radioActivity == null || (Boolean) check.call()) {
                    issueTask.call();
                    return;
                } else {
                    radioActivity.requestPermission(issueTask, "qrz_account_issue");
                    return;
                }
            case 3:
                SharedState state = (SharedState) this.first;
                Transform callback = (Transform) this.second;
                String str6 = (String) this.third;
                try {
                    // A null session from `inflate` ends the task without calling the callback.
                    AuthSession session = (AuthSession) ((SendTask3) state.primary).inflate();
                    if (session != null) {
                        callback.apply(session);
                        return;
                    }
                    return;
                } catch (Throwable th2) {
                    // The string in `third` serves as the key for the logged failure.
                    SyncErrorLogger.logSyncFailure(str6, th2);
                    return;
                }
            case 4:
                SharedState state2 = (SharedState) this.first;
                CallBatch batch = (CallBatch) this.second;
                PendingDelivery delivery = (PendingDelivery) this.third;
                try {
                    // The enrichment function is read from the shared state's `extra` slot. A null
                    // result means nothing is delivered.
                    CallBatch enriched = (CallBatch) ((Function1) state2.extra).invoke(batch);
                    if (enriched != null) {
                        // The cancelled check and the delivery happen inside the delivery's
                        // monitor, so code that sets the flag while synchronized on the same
                        // object cannot slip in between them.
                        synchronized (delivery) {
                            if (!delivery.cancelled) {
                                delivery.target.invoke(enriched);
                            }
                        }
                    }
                    return;
                } catch (Throwable th3) {
                    SyncErrorLogger.logSyncFailure("sync_calls_enrich_failed", th3);
                    return;
                }
            case 5:
                HighlightListAdapter selector = (HighlightListAdapter) this.first;
                LastHeardRows holder = (LastHeardRows) this.second;
                Runnable onSelected = (Runnable) this.third;
                // The list selection moves to the holder's active index before the follow-up
                // runnable runs, so that runnable sees the new selection.
                selector.setSelectedPosition(holder.activeIndex);
                onSelected.run();
                return;
            case 6:
                CommunityManager notifier = (CommunityManager) this.first;
                Context context2 = notifier.app;
                ExecutorService executor = (ExecutorService) this.second;
                AlertUpdate batch2 = (AlertUpdate) this.third;
                ArrayList offline = batch2.cancels;
                // The batch is applied only if the manager still uses the executor this task was
                // queued on. A batch from a replaced executor is dropped.
                if (notifier.executor == executor) {
                    NotificationManager notificationManager = context2.getSystemService(NotificationManager.class);
                    if (notificationManager == null) {
                        return;
                    }
                    ArrayList online = batch2.posts;
                    // Each friend notification uses the same numeric id and a per-callsign tag, so
                    // the tag alone decides which one is cancelled or replaced.
                    for (Object callsign : offline) {
                        notificationManager.cancel(NotificationUtils.communityTag((String) callsign), 50_000);
                    }
                    for (Object item : online) {
                        ActiveUser friendAlert = (ActiveUser) item;
                        String tag = NotificationUtils.communityTag(friendAlert.callsign);
                        String str7 = friendAlert.callsign;
                        Integer num = friendAlert.talkgroup;
                        String talkgroupName = friendAlert.talkgroupName;
                        // The richer text with talkgroup name and number is used only when both
                        // are present. Otherwise the callsign-only string is used.
                        String string2 = (talkgroupName == null || num == null) ? context2.getString(2131821828, str7) : context2.getString(2131821829, str7, talkgroupName, num);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context2, "community_alerts");
                        builder.setSmallIcon(2131230921);
                        builder.setContentTitle(context2.getString(2131821849));
                        builder.setContentText(string2);
                        builder.setContentIntent(NotificationUtils.communityPendingIntent(context2, str7, FriendNotificationAction.OPEN, friendAlert));
                        builder.setAutoCancel(true);
                        builder.setGroup("com.tordavio.radio.FRIENDS_ONLINE");
                        builder.setLocalOnly(true);
                        builder.setShowWhen(true);
                        // JOIN is added only with both talkgroup values, and PRIVATE_CALL needs a
                        // talkgroup name and a network that `PrivateCallSupport` accepts. MUTE is
                        // added for every friend.
                        List actions = StringUtils2.createListBuilder();
                        if (talkgroupName != null && num != null) {
                            actions.add(FriendNotificationAction.JOIN);
                        }
                        if (talkgroupName != null && PrivateCallSupport.isSupported(friendAlert.network)) {
                            actions.add(FriendNotificationAction.PRIVATE_CALL);
                        }
                        actions.add(FriendNotificationAction.MUTE);
                        ListIterator listIterator = StringUtils2.build(actions).listIterator(0);
                        while (listIterator.hasNext()) {
                            FriendNotificationAction action = (FriendNotificationAction) listIterator.next();
                            int ordinal = action.ordinal();
                            // An action whose ordinal is 0 adds no button. Ordinals 1 to 3 map to
                            // join, private call and mute buttons.
                            if (ordinal != 0) {
                                Pair2 label;
                                if (ordinal == 1) {
                                    String joinText = context2.getString(2131821809, Integer.valueOf(num != null ? num.intValue() : 0));
                                    label = new Pair2(joinText, NotificationUtils.communityPendingIntent(context2, str7, action, friendAlert));
                                } else if (ordinal == 2) {
                                    String privateText = context2.getString(2131821811);
                                    label = new Pair2(privateText, NotificationUtils.communityPendingIntent(context2, str7, action, friendAlert));
                                } else if (ordinal == 3) {
                                    String muteText = context2.getString(2131821810, str7);
                                    // Mute goes straight to a broadcast receiver instead of
                                    // through `communityPendingIntent`. The callsign travels both
                                    // in the data URI and as an extra.
                                    Intent intent = new Intent(context2, FriendMuteReceiver.class);
                                    String lowerCase = "MUTE".toLowerCase(Locale.ROOT);
                                    // The data URI carries the callsign, so the mute intents of
                                    // different friends are not equal under Intent matching and do
                                    // not overwrite each other's pending intents.
                                    intent.setData(Uri.fromParts("community", str7, lowerCase));
                                    intent.putExtra("callsign", str7);
                                    // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
                                    PendingIntent broadcast = PendingIntent.getBroadcast(context2, NotificationUtils.notificationId(str7, FriendNotificationAction.MUTE), intent, 201326592);
                                    label = new Pair2(muteText, broadcast);
                                } else {
                                    Errors.noWhenBranchMatched();
                                    return;
                                }
                                builder.addAction(new NotificationCompat.Action(0, (String) label.first, (PendingIntent) label.second));
                            }
                        }
                        Notification notification = builder.build();
                        // Posting under the callsign's tag replaces any earlier alert for the same
                        // friend instead of stacking a second one.
                        notificationManager.notify(tag, 50_000, notification);
                    }
                    // The summary is shown only when this batch posts at least one friend and the
                    // summary is not muted. For example, a batch that only cancels gives
                    // showSummary false.
                    boolean isEmpty = online.isEmpty();
                    boolean summaryMuted = (Boolean) notifier.summaryMuted.getValue();
                    boolean showSummary = !isEmpty && !summaryMuted;
                    // The posted friends are reduced to their callsigns for the summary update,
                    // which also receives the cancelled callsigns.
                    ArrayList arrayList3 = new ArrayList(CollectionUtils3.sizeOrDefault(online));
                    for (Object item2 : online) {
                        arrayList3.add(((ActiveUser) item2).callsign);
                    }
                    NotificationUtils.updateCommunityNotifications(context2, notificationManager, showSummary, arrayList3, offline);
                    return;
                }
                return;
            case 7:
                ViewGroup group = (ViewGroup) this.first;
                View view = (View) this.second;
                AnimationEffect operation = (AnimationEffect) this.third;
                // The view transition is ended before the effect is completed, so the view is
                // fully detached or attached by the time completion runs.
                group.endViewTransition(view);
                ((FragmentVisibility) operation.operation.target).completeEffect(operation);
                return;
            case 8:
                SendTask3 sendTask = (SendTask3) this.first;
                String str9 = (String) this.third;
                File file = (File) this.second;
                // The file work is wrapped in a `FileAction` of kind 0 and run through
                // `Telemetry.runTracked` with the send task and `third`.
                Telemetry.runTracked(new FileAction(file, (byte) 0), sendTask, str9);
                return;
            case 9:
                Context loader = (Context) this.first;
                EmojiCompat.MetadataRepoLoaderCallback loaderCallback = (EmojiCompat.MetadataRepoLoaderCallback) this.second;
                ThreadPoolExecutor loadExecutor = (ThreadPoolExecutor) this.third;
                try {
                    FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(loader);
                    // A null config is turned into an exception so that it goes down the same
                    // failure path as any other error.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    // The executor is assigned under the metadata loader's own lock.
                    config.setLoadingExecutor(loadExecutor);
                    EmojiConfigLoader.load(config, new EmojiLoadCallback(loaderCallback, loadExecutor));
                    return;
                } catch (Throwable th4) {
                    // On failure the loader callback is told first, then the loading executor is
                    // shut down because nothing else will use it.
                    loaderCallback.onFailed(th4);
                    loadExecutor.shutdown();
                    return;
                }
            case 10:
                ZoneListFragment screen = (ZoneListFragment) this.first;
                RecyclerView recyclerView = (RecyclerView) this.second;
                ArrayList list3 = (ArrayList) this.third;
                // Scrolling is pending only while a memory id is selected. Without one the task
                // does nothing.
                String selectedId = screen.selectedMemoryId;
                if (selectedId != null) {
                    int size = list3.size();
                    int index = 0;
                    int i3 = 0;
                    // Linear search for the row whose memory local id equals the selected id. For
                    // the list [A, B, C] with B selected, i3 becomes 1 after A and the loop breaks
                    // at B with i3 = 1. With no match, i3 is set to -1.
                    while (true) {
                        if (index >= size) {
                            i3 = -1;
                            break;
                        }
                        Object row = list3.get(index);
                        index++;
                        if (Errors.areEqual(((MemoryRow) row).memory.localId, selectedId)) {
                            break;
                        }
                        i3++;
                    }
                    // The selection is cleared only when the row was found, so a list that does
                    // not yet contain it leaves the request in place for a later list.
                    if (i3 >= 0) {
                        screen.selectedMemoryId = null;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            linearLayoutManager2 = (LinearLayoutManager) layoutManager;
                        }
                        if (linearLayoutManager2 != null) {
                            linearLayoutManager2.scrollToPosition(i3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                RadioApp radioApp = (RadioApp) this.first;
                RadioActivity activity = (RadioActivity) this.second;
                Context context3 = (Context) this.third;
                try {
                    // The API client is detached from the app before its token is overwritten, so
                    // later lookups on the app no longer return it.
                    RadioApiClient session2 = radioApp.apiClient;
                    radioApp.apiClient = null;
                    if (session2 != null) {
                        session2.token = "";
                    }
                    SQLiteOpenHelper dbHelper = radioApp.localDb;
                    if (dbHelper != null) {
                        // Passing null for both the where clause and its arguments deletes every
                        // row in the credentials table.
                        dbHelper.getWritableDatabase().delete("credentials", null, null);
                    }
                    AuthStore authStore = radioApp.authStore;
                    if (authStore != null) {
                        authStore.clearAuth();
                    }
                } catch (Throwable th5) {
                    String message = th5.getMessage();
                    Logger.log('W', "UR-AUTH", "Unpair clear failed: %s",
                            new Object[]{message == null ? th5.getClass().getSimpleName() : message});
                    // Any failure in the steps above marks the unpair as failed. Steps after the
                    // failing one are skipped, but the cache below is still cleared.
                    z = false;
                }
                // The callsign cache is cleared under its own lock whether or not clearing the
                // credentials succeeded.
                CallsignCache state3 = radioApp.callsignCache;
                synchronized (state3.lock) {
                    state3.entries.clear();
                    state3.cached = null;
                }
                // `onUnpaired` runs only when every clearing step completed.
                if (z) {
                    radioApp.onUnpaired();
                }
                // The outcome, the context and the activity are passed to a `DispatchTask3` of
                // kind 2 on the UI thread.
                activity.runOnUiThread(new DispatchTask3(z, context3, activity, (byte) 2));
                return;
            case 12:
                RadioApp radioApp2 = (RadioApp) this.first;
                RadioActivity radioActivity2 = (RadioActivity) this.second;
                String str11 = (String) this.third;
                NotificationChannelHolder telemetryHolder = radioApp2.getNotificationHolder();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                PendingTelemetry entry = telemetryHolder.pendingCallBack;
                if (entry != null) {
                    CallRecord request = (CallRecord) entry.item;
                    // A pending call-back expires 60000 ms after it was recorded. For example,
                    // recorded at 10000 and checked at 75000 gives 65000, so it is dropped and
                    // logged.
                    if (elapsedRealtime - entry.time >= 60000L) {
                        telemetryHolder.pendingCallBack = null;
                        Logger.log('W', "UR-UI", "Private call back to %d dropped: the radio didn't come up in time", request.callerId);
                        expired = request;
                    }
                }
                // The toast is shown only for an entry expired by this run and only while the
                // activity is alive.
                if (expired != null && !radioActivity2.isFinishing() && !radioActivity2.isDestroyed()) {
                    String string5 = radioActivity2.getString(2131822094, str11);
                    Toast.makeText(radioActivity2, string5, 1).show();
                    return;
                }
                return;
            case 13:
                RadioApp radioApp3 = (RadioApp) this.first;
                RadioActivity radioActivity3 = (RadioActivity) this.second;
                Transform onNetworks = (Transform) this.third;
                // Starts as the empty list. It is replaced only when networks are fetched without
                // error.
                List networks = EmptyList.INSTANCE;
                try {
                    // With no cached networks, or on any failure, the empty list is posted
                    // instead.
                    JSONArray w = radioApp3.networkSync.getNetworks();
                    if (w != null) {
                        Iterable iterable = AppConfig.getJSONArray(w);
                        ArrayList arrayList4 = new ArrayList(CollectionUtils3.sizeOrDefault(iterable));
                        for (NetworkInfo info : (Iterable<NetworkInfo>) iterable) {
                            arrayList4.add(new NetworkOption(info.key, info.displayName, info.protocol));
                        }
                        networks = arrayList4;
                    }
                } catch (Throwable th6) {
                    String message2 = th6.getMessage();
                    Logger.log('W', "UR-SYNC", "Fetch networks for memory editor failed: %s",
                            new Object[]{message2 == null ? th6.getClass().getSimpleName() : message2});
                }
                // The list, empty or filled, is posted to the UI thread, so the callback runs even
                // after a failure.
                radioActivity3.runOnUiThread(new NetworksPost(radioActivity3, onNetworks, networks, (byte) 0));
                return;
            case 14:
                RadioActivity radioActivity4 = (RadioActivity) this.first;
                String str12 = (String) this.third;
                Transform callback2 = (Transform) this.second;
                // The busy flag is cleared before the lifecycle check, so a finishing activity
                // does not leave later portal requests blocked.
                radioActivity4.portalLinkBusy.flag = false;
                if (radioActivity4.isFinishing() || radioActivity4.isDestroyed()) {
                    return;
                }
                // A non-null string goes on to the portal request, which waits for the permission
                // flow. A null string gets a short error toast.
                if (str12 != null) {
                    radioActivity4.requestPermission(new TaskDispatcher5(callback2, str12, (byte) 20), "portal");
                    return;
                } else {
                    Toast.makeText(radioActivity4, 2131822154, 0).show();
                    return;
                }
            case 15:
                RadioSettingsFragment fragment = (RadioSettingsFragment) this.first;
                ScrollView scrollView = (ScrollView) this.second;
                ViewGroup viewGroup = (ViewGroup) this.third;
                if (fragment.view != null) {
                    // This runs only while the fragment has its view. It scrolls to the row, highlights
                    // it, and schedules DelayedRunnable for 1500 ms later.
                    scrollView.scrollTo(0, viewGroup.getTop());
                    viewGroup.setBackgroundColor(AppConfig.resolveColor(fragment.requireContext(), com.tordavio.radio.R.attr.colorSecondaryContainer));
                    viewGroup.postDelayed(new DelayedRunnable(viewGroup, (byte) 11), 1500);
                    return;
                }
                return;
            case 16:
                Preferences preferences = (Preferences) this.first;
                String key = (String) this.third;
                // This branch reads the value from `second` and the key from `third`, the order
                // the string-first constructor produces.
                String value = (String) this.second;
                try {
                    SQLiteOpenHelper sQLiteOpenHelper = preferences.source.app.localDb;
                    if (sQLiteOpenHelper != null) {
                        // INSERT OR REPLACE deletes any row that conflicts on a unique or primary
                        // key before inserting, so repeated writes for a key act as an update when
                        // such a constraint exists.
                        sQLiteOpenHelper.getWritableDatabase()
                                .execSQL("INSERT OR REPLACE INTO settings (key, value) VALUES (?, ?)", new String[]{key, value});
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    Logger.log('W', "UR-DB", "putSetting durability write failed for %s: %s",
                            new Object[]{key, e2.getMessage()});
                    return;
                }
            case 17:
                ActivityDialogHelper dialogHelper = (ActivityDialogHelper) this.first;
                Function1 callback3 = (Function1) this.second;
                String str14 = (String) this.third;
                Activity activity2 = dialogHelper.activity;
                // The callback is dropped once the dialog's activity is finishing or destroyed.
                if (activity2.isFinishing() || activity2.isDestroyed()) {
                    return;
                }
                callback3.invoke(str14);
                return;
            case 18:
                ActionState dialog = (ActionState) this.first;
                UpdateInstallCallback updateFlow1 = (UpdateInstallCallback) this.second;
                PendingAppUpdate update = (PendingAppUpdate) this.third;
                // The dialog is dismissed and the awaiting-install flag cleared before the update
                // is handed on, so the flag is false by the time the update callback runs.
                dialog.dismiss();
                UpdateState.awaitingInstall.set(false);
                updateFlow1.invoke(update);
                return;
            case 19:
                Controller controller = (Controller) this.first;
                ServerInfo server = (ServerInfo) this.second;
                ConnectionAction connectionAction = (ConnectionAction) this.third;
                ConnectionTracker tracker = controller.connectionTracker;
                Pair2[] buildEvents;
                // Every read and write of the tracker's connection fields happens under its lock,
                // so other code using the same lock sees the old or the new connection and never a
                // mix.
                synchronized (tracker.lock) {
                    boolean wasOpen = tracker.active;
                    // A REOPEN while a connection is already active leaves the tracker unchanged
                    // and emits nothing.
                    if (wasOpen && connectionAction == ConnectionAction.REOPEN) {
                        return;
                    }
                    // When a connection was active, its cancelled events are built from the old
                    // fields before they are overwritten.
                    buildEvents = wasOpen ? tracker.buildEvents(Status.CANCELLED) : null;
                    tracker.active = true;
                    tracker.network = server.networkKey;
                    tracker.protocol = server.protocol;
                    String serverName = server.name;
                    // The server name is kept only when it is non-empty and differs from the address.
                    // Otherwise it is stored as null.
                    if (!(serverName.length() > 0) || serverName.equals(server.address)) {
                        serverName = null;
                    }
                    tracker.server = serverName;
                    tracker.state = connectionAction;
                    // The start time uses elapsedRealtime, which keeps counting during deep sleep
                    // and is not changed by wall-clock adjustments.
                    tracker.startTime = SystemClock.elapsedRealtime();
                    tracker.friendOnly = false;
                    tracker.encrypted = false;
                }
                // The events are handed to the sink after the lock is released, so the sink does
                // not run while holding the tracker's lock.
                if (buildEvents != null) {
                    tracker.sink.apply(buildEvents);
                    return;
                }
                return;
            case 20:
                resumeAfterDelay();
                return;
            case 21:
                PlayoutController playout = (PlayoutController) this.first;
                TxRecordThread frameMerger1 = (TxRecordThread) this.second;
                AudioPath audioCaptureConfig = (AudioPath) this.third;
                // Acts only while this record thread is still the playout's transmit worker. With
                // direct encoding the path is attached now, and otherwise it is stored until it is
                // used.
                if (playout.txWorker == frameMerger1) {
                    if (frameMerger1.directEncode) {
                        playout.attachRequest(audioCaptureConfig);
                        return;
                    } else {
                        playout.pendingPath = audioCaptureConfig;
                        return;
                    }
                }
                return;
            default:
                PlayoutController playout2 = (PlayoutController) this.first;
                PendingCall pendingCall = (PendingCall) this.second;
                RadioStateHandler stateHandler = (RadioStateHandler) this.third;
                // Teardown runs only if the playout queue's generation still equals the handler's
                // `lastCallerCount`. The session is cleared only if it is still this pending call.
                if (playout2.playoutQueue.generation == stateHandler.lastCallerCount) {
                    if (playout2.session == pendingCall) {
                        playout2.session = null;
                    }
                    // Audio focus is abandoned before transmit is stopped. Without an event
                    // handler only the focus is given up.
                    playout2.abandonFocus();
                    RadioEventHandler eventHandler = playout2.stage9.controller.eventHandler;
                    if (eventHandler != null) {
                        eventHandler.stopTransmit();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
