/*
 * Packs many small deferred jobs into one Runnable. The byte tag chosen at construction decides
 * which branch run() executes. target and payload are cast to the types that branch expects, so a
 * tag paired with the wrong objects fails with ClassCastException only when the task runs. Most
 * branches either check that a fragment or activity is still usable before touching it, or catch
 * and log failures so the posting thread keeps going. A few also update shared static or atomic
 * state, such as the Bluetooth inventory report throttle and the UDP client's reconnect task slot.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.tordavio.radio.PairingActivity;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;

public final class TaggedTask implements Runnable {
    /**
     * Second argument of the branch: a string, a callback, a fragment or data, depending on tag.
     */
    public final Object payload;
    /**
     * Object the branch acts on, cast per tag; its type is fixed by the tag.
     */
    public final Object target;
    /**
     * Selects the branch in run(). Values 0 to 28 have their own cases, and any other value falls
     * to the default case.
     */
    public final byte tag;
    /**
     * Kind 14: the layout params (and width) a MaterialButton gets back once the payload has run.
     * The library keeps these privately; here they are held by the task that restores them.
     */
    public LinearLayout.LayoutParams restoreParams;
    public float restoreWidth;

    /**
     * Argument order is reversed compared with the (Object, Object, byte) constructor: here obj
     * becomes payload and task becomes target. Callers must match whichever order their tag's
     * branch casts.
     */
    public TaggedTask(Object obj, Task task, byte b) {
        this.tag = b;
        this.payload = obj;
        this.target = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = false;
        switch (this.tag) {
            case 0:
                Task task2 = (Task) this.target;
                String str = (String) this.payload;
                // The call's failure is only logged at warning level, with the payload string as
                // the label, so the exception never reaches the executor.
                try {
                    task2.call();
                    return;
                } catch (Throwable th) {
                    Logger.log('W', "UR-RF", "Anysecu %s failed: %s", new Object[]{str, th.getMessage()});
                    return;
                }
            case 1:
                Releasable releasable = (Releasable) this.target;
                Runnable runnable = (Runnable) this.payload;
                // The target is released in finally, so it is freed even when the payload throws.
                // The exception itself still propagates.
                try {
                    runnable.run();
                    return;
                } finally {
                    releasable.release();
                }
            case 2:
                BluetoothScoController bluetoothScoController = (BluetoothScoController) this.target;
                ActionRouter actionRouter = (ActionRouter) this.payload;
                bluetoothScoController.getClass();
                try {
                    // cancelPending decides whether the pending connect is still outstanding. Only
                    // then is SCO torn down and the router told false. A connect that already
                    // finished leaves everything untouched.
                    if (bluetoothScoController.cancelPending(actionRouter)) {
                        Logger.log('W', "UR-AUDIO", "SCO connect timed out after %dms", 3000L);
                        // Errors from stopBluetoothSco are swallowed so that restoreAudioMode and
                        // the false result always follow.
                        try {
                            ((AudioManager) bluetoothScoController.audioHandles.second).stopBluetoothSco();
                        } catch (Exception unused) {
                        }
                        bluetoothScoController.restoreAudioMode();
                        actionRouter.apply(Boolean.FALSE);
                        return;
                    }
                    return;
                } catch (Throwable th2) {
                    Logger.log('E', "UR-AUDIO", "SCO connect timeout handling failed: %s", new Object[]{th2});
                    return;
                }
            case 3:
                Context context = (Context) this.target;
                String str2 = (String) this.payload;
                BluetoothPttInventory bluetoothPttInventory = BluetoothPttInventory.instance;
                InventoryResult tryCollectBluetoothPttState;
                // A failing snapshot is still reported under the same event name, with the
                // exception's class name and message cut to 160 characters.
                try {
                    tryCollectBluetoothPttState = BluetoothPttInventory.snapshot(context);
                } catch (Exception e) {
                    Pair2[] errorPairs = new Pair2[2];
                    errorPairs[0] = new Pair2("reason", str2);
                    errorPairs[1] = new Pair2("error", TextUtils2.take(e.getClass().getSimpleName() + ": " + e.getMessage(), 160));
                    DiagReporter.reportEvent("bt_ptt_inventory", Arrays.copyOf(errorPairs, errorPairs.length));
                    return;
                }
                DeviceListBuilder input = tryCollectBluetoothPttState.inputs;
                JSONArray jSONArray = input.devices;
                Integer num2 = tryCollectBluetoothPttState.a2dpState;
                Integer num3 = tryCollectBluetoothPttState.hfpState;
                Boolean bool = tryCollectBluetoothPttState.bluetoothOn;
                boolean z2 = tryCollectBluetoothPttState.permissionGranted;
                int i = input.moreCount;
                DeviceListBuilder bonded = tryCollectBluetoothPttState.bonded;
                JSONArray bondedDevices = bonded != null ? bonded.devices : null;
                Integer num = bonded != null ? Integer.valueOf(bonded.moreCount) : null;
                // The fingerprint joins every reported field into one string. For example,
                // "true|true|2|0|[...]|0|null|null" changes when any field changes, which usually
                // produces a new hash and a fresh report.
                int hashCode = (z2 + "|" + bool + "|" + num3 + "|" + num2 + "|" + jSONArray + "|" + i + "|" + bondedDevices + "|" + num).hashCode();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Skip when the same snapshot was already reported within the last ten minutes
                if (BluetoothPttInventory.listening && hashCode == BluetoothPttInventory.retryCount && elapsedRealtime - BluetoothPttInventory.lastSnapshotMillis < 600000L) {
                    return;
                }
                // The static fields record that a report was sent, its hash and when it was sent.
                // The next snapshot is compared against these three values.
                BluetoothPttInventory.listening = true;
                BluetoothPttInventory.retryCount = hashCode;
                BluetoothPttInventory.lastSnapshotMillis = elapsedRealtime;
                Pair2[] pairArr = new Pair2[9];
                pairArr[0] = new Pair2("reason", str2);
                Boolean valueOf = Boolean.valueOf(tryCollectBluetoothPttState.permissionGranted);
                pairArr[1] = new Pair2("permission", valueOf);
                pairArr[2] = new Pair2("bt_on", tryCollectBluetoothPttState.bluetoothOn);
                pairArr[3] = new Pair2("hfp_state", tryCollectBluetoothPttState.hfpState);
                pairArr[4] = new Pair2("a2dp_state", tryCollectBluetoothPttState.a2dpState);
                pairArr[5] = new Pair2("inputs", tryCollectBluetoothPttState.inputs.devices);
                DeviceListBuilder bonded2 = tryCollectBluetoothPttState.bonded;
                pairArr[6] = new Pair2("bonded", bonded2 != null ? bonded2.devices : null);
                int i2 = tryCollectBluetoothPttState.inputs.moreCount;
                // The more-counts are sent only when positive; zero is reported as null.
                pairArr[7] = new Pair2("inputs_more", i2 > 0 ? Integer.valueOf(i2) : null);
                Integer bondedMore = null;
                DeviceListBuilder bonded3 = tryCollectBluetoothPttState.bonded;
                if (bonded3 != null) {
                    int i3 = bonded3.moreCount;
                    if (i3 > 0) {
                        bondedMore = Integer.valueOf(i3);
                    }
                }
                pairArr[8] = new Pair2("bonded_more", bondedMore);
                DiagReporter.reportEvent("bt_ptt_inventory", Arrays.copyOf(pairArr, pairArr.length));
                return;
            case 4:
                AudioTrack audioTrack = (AudioTrack) this.target;
                String str3 = (String) this.payload;
                try {
                    // stop() throws IllegalStateException when the track is not in a stoppable
                    // state. Ignoring it lets release() still run and the "ok" event still be
                    // reported.
                    try {
                        audioTrack.stop();
                    } catch (IllegalStateException unused2) {
                    }
                    audioTrack.release();
                    Pair2[] pairArr2 = RadioUtils2.failureParams(str3, "ok", null);
                    DiagReporter.reportEvent("bt_ptt_media_claim", Arrays.copyOf(pairArr2, pairArr2.length));
                    return;
                } catch (Throwable th3) {
                    String message = th3.getMessage();
                    if (message == null) {
                        message = th3.getClass().getSimpleName();
                    }
                    Logger.log('W', "UR-PTT", "BT PTT media-button claim finish failed: %s", new Object[]{message});
                    return;
                }
            case 5:
                RadioApp radioApp = (RadioApp) this.target;
                Throwable th4 = (Throwable) this.payload;
                String errorMessage = th4.getMessage();
                // Shown with Toast.LENGTH_LONG. A throwable with no message fills the format
                // argument with "".
                Toast.makeText(radioApp, radioApp.getString(2131822162, errorMessage != null ? errorMessage : ""), 1).show();
                return;
            case 6:
                CommunityFragment communityFragment = (CommunityFragment) this.payload;
                Task task3 = (Task) this.target;
                // The task runs only while the fragment is added and still has its view, so a
                // callback arriving after the view is destroyed is dropped.
                if (communityFragment.isAdded() && communityFragment.view != null) {
                    z = true;
                }
                if (z) {
                    task3.call();
                    return;
                }
                return;
            case 7:
                RadioUiHelper radioUiHelper = (RadioUiHelper) this.target;
                LoginResultAction loginResultAction = (LoginResultAction) this.payload;
                Fragment2 fragment = (Fragment2) radioUiHelper.primary;
                // The check applies to the helper's primary fragment, not to the action itself.
                if (fragment.isAdded() && fragment.view != null) {
                    z = true;
                }
                if (z) {
                    loginResultAction.call();
                    return;
                }
                return;
            case 8:
                MapFragment mapFragment = (MapFragment) this.payload;
                Task task4 = (Task) this.target;
                // Uses getView() rather than a field, but follows the same rule: no view means the
                // task is skipped.
                if (mapFragment.isAdded() && mapFragment.getView() != null) {
                    z = true;
                }
                if (z) {
                    task4.call();
                    return;
                }
                return;
            case 9:
                CommunityManager communityManager = (CommunityManager) this.target;
                ExecutorService executorService = (ExecutorService) this.payload;
                // The manager stops only if its executor is still the one captured when this task
                // was posted. A stale task cannot stop a manager that has since started a new
                // executor.
                if (communityManager.executor == executorService) {
                    communityManager.stop();
                    return;
                }
                return;
            case 10:
                ((VoipStateMachine) this.target).handleEvent((BaseCallAction) this.payload);
                return;
            case 11:
                RadioApp radioApp2 = (RadioApp) this.target;
                RejoinLabels rejoinLabels = (RejoinLabels) this.payload;
                try {
                    // Building or publishing the shortcut can throw. The failure is only logged,
                    // with the class name used when the message is null.
                    ThemeResolver.publishShortcut(radioApp2, BaseCallAction.buildRejoinShortcut(radioApp2, rejoinLabels));
                    return;
                } catch (Throwable th5) {
                    String message2 = th5.getMessage();
                    if (message2 == null) {
                        message2 = th5.getClass().getSimpleName();
                    }
                    Logger.log('W', "UR-UI", "Rejoin shortcut not published: %s", new Object[]{message2});
                    return;
                }
            case 12:
                ((LocationUpdateListener) this.target).accept((Location) this.payload);
                return;
            case 13:
                ((Consumer2) this.target).accept((Location) this.payload);
                return;
            // Runs the payload first, then reapplies any saved layout params once. Clearing them
            // afterwards keeps a second run from applying them again. requestLayout is called
            // either way.
            case 14:
                MaterialButton materialButton = (MaterialButton) this.target;
                Runnable runnable2 = (Runnable) this.payload;
                runnable2.run();
                LinearLayout.LayoutParams layoutParams = this.restoreParams;
                if (layoutParams != null) {
                    materialButton.setLayoutParams(layoutParams);
                    this.restoreParams = null;
                    this.restoreWidth = -2.1474836E9f;
                }
                materialButton.requestLayout();
                return;
            case 15:
                ZoneListFragment zoneListFragment = (ZoneListFragment) this.target;
                TaggedTask2 taggedTask2 = (TaggedTask2) this.payload;
                // Same lifecycle guard as the other fragment branches: added and view present.
                if (zoneListFragment.isAdded() && zoneListFragment.view != null) {
                    z = true;
                }
                if (z) {
                    taggedTask2.call();
                    return;
                }
                return;
            case 16:
                ReconnectingUdpClient reconnectingUdpClient = (ReconnectingUdpClient) this.target;
                // The client's slot holding the currently scheduled reconnect future.
                AtomicReference atomicReference = reconnectingUdpClient.reconnectTask;
                ScheduledFuture[] scheduledFutureArr = (ScheduledFuture[]) this.payload;
                try {
                    // Whatever happens in reconnect, the finally block clears the slot if it still
                    // holds this run's own future.
                    reconnectingUdpClient.reconnect();
                    return;
                } finally {
                    ScheduledFuture scheduledFuture = scheduledFutureArr[0];
                    if (scheduledFuture != null) {
                        // The loop retries only while compareAndSet fails but the slot still holds
                        // this future. If another future has replaced it, the loop stops and
                        // leaves the newer one in place.
                        do {
                        } while (!atomicReference.compareAndSet(scheduledFuture, null) && atomicReference.get() == scheduledFuture);
                    }
                }
            case 17:
                ReconnectingUdpClient reconnectingUdpClient2 = (ReconnectingUdpClient) this.target;
                SessionHandler sessionHandler = (SessionHandler) this.payload;
                reconnectingUdpClient2.getClass();
                sessionHandler.getClass();
                try {
                    // Keep-alive runs only while this handler is still the client's packet sender.
                    // The check is repeated after the send because the sender may be swapped
                    // during it.
                    if (reconnectingUdpClient2.packetSender == sessionHandler) {
                        try {
                            byte[] salt = sessionHandler.getSalt();
                            if (salt != null) {
                                // A failed send is logged and the ack-timeout check still runs.
                                reconnectingUdpClient2.sendPacket(salt.length, salt);
                            }
                        } catch (Exception e) {
                            Logger.log('W', "UR-NET", "Keep-alive send failed: %s", new Object[]{e.getMessage()});
                        }
                        if (reconnectingUdpClient2.packetSender == sessionHandler) {
                            Long timestampOrNull = sessionHandler.getTimestampOrNull();
                            // A timestamp of 20000 or more starts a reconnect. For example, 25000
                            // cancels the scheduled task, signals ERROR and reports the disconnect
                            // with the attempt count, while 19999 or null does nothing.
                            if (timestampOrNull != null && timestampOrNull.longValue() >= 20000L) {
                                Logger.log('W', "UR-NET", "Keep-alive ack timeout: no response in %dms — triggering reconnect", timestampOrNull);
                                reconnectingUdpClient2.cancelScheduledTask();
                                reconnectingUdpClient2.owner.onConnectionStateChanged(ConnectionEvent.ERROR);
                                RadioUtils2.reportDisconnect("keepalive_timeout", reconnectingUdpClient2.attempts.get(), reconnectingUdpClient2.endpoint);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable th6) {
                    String message3 = th6.getMessage();
                    if (message3 == null) {
                        message3 = th6.getClass().getSimpleName();
                    }
                    Logger.log('W', "UR-NET", "Keep-alive tick failed: %s", new Object[]{message3});
                    return;
                }
            case 18:
                PairingActivity pairingActivity = (PairingActivity) this.target;
                String str4 = (String) this.payload;
                int i5 = PairingActivity.DEFAULT_VALUE;
                // UI updates are skipped once the activity is finishing or destroyed, so a late
                // result never touches a dead window.
                if (pairingActivity.isFinishing() || pairingActivity.isDestroyed()) {
                    return;
                }
                pairingActivity.setLoading(false);
                pairingActivity.showError(str4);
                return;
            case 19:
                PairingActivity pairingActivity2 = (PairingActivity) this.target;
                PairingError pairingError = (PairingError) this.payload;
                int i6 = PairingActivity.DEFAULT_VALUE;
                if (pairingActivity2.isFinishing() || pairingActivity2.isDestroyed()) {
                    return;
                }
                pairingActivity2.setLoading(false);
                String str5 = pairingError.targetCallsign;
                String text;
                // The target callsign is used in the message when present; otherwise the generic
                // string is used.
                if (str5 == null || (text = pairingActivity2.getString(2131820857, new Object[]{str5})) == null) {
                    text = pairingActivity2.getString(2131820858);
                    text.getClass();
                }
                AlertBuilder dialogBuilder = new AlertBuilder(pairingActivity2);
                dialogBuilder.setTitle(2131820919);
                ((AlertParams) dialogBuilder.target).message = text;
                dialogBuilder.setPositiveButton(2131820646, new ButtonListener(pairingActivity2, (byte) 1));
                // The negative button has no listener, so it only dismisses the dialog.
                dialogBuilder.setNegativeButton(2131820832, null);
                dialogBuilder.show();
                return;
            case 20:
                PropagationFragment propagationFragment = (PropagationFragment) this.payload;
                Task task5 = (Task) this.target;
                DateTimeFormatter dateTimeFormatter = PropagationFragment.DATE_TIME_FORMATTER;
                // The fragment's own contentView field serves as the view check here.
                if (propagationFragment.isAdded() && propagationFragment.contentView != null) {
                    z = true;
                }
                if (z) {
                    task5.call();
                    return;
                }
                return;
            case 21:
                RadioActivity radioActivity = (RadioActivity) this.target;
                MemoryCapViolation memoryCapViolation = (MemoryCapViolation) this.payload;
                RadioController radioController = RadioActivity.sharedViewModel;
                // Toasts are suppressed for an activity that is going away.
                if (radioActivity.isFinishing() || radioActivity.isDestroyed()) {
                    return;
                }
                CapType capType = memoryCapViolation.cap;
                int i7 = memoryCapViolation.limit;
                int i8 = memoryCapViolation.current;
                // Ordinals 0 to 3 each map to a message. Adding a CapType constant without a
                // branch reaches Errors.unreachable.
                int ordinal = capType.ordinal();
                String toastText;
                if (ordinal == 0) {
                    toastText = radioActivity.getString(2131822131, Integer.valueOf(i8), Integer.valueOf(i7));
                    toastText.getClass();
                } else if (ordinal == 1) {
                    toastText = radioActivity.getString(2131822132, Integer.valueOf(i8), Integer.valueOf(i7));
                    toastText.getClass();
                } else if (ordinal == 2) {
                    String str6 = memoryCapViolation.zone;
                    // A null zone is shown as "".
                    toastText = radioActivity.getString(2131822129, new Object[]{str6 != null ? str6 : "", Integer.valueOf(i8), Integer.valueOf(i7)});
                    toastText.getClass();
                } else if (ordinal != 3) {
                    Errors.unreachable();
                    return;
                } else {
                    toastText = radioActivity.getString(2131822130);
                    toastText.getClass();
                }
                Toast.makeText(radioActivity, toastText, 1).show();
                return;
            case 22:
                RadioActivity radioActivity2 = (RadioActivity) this.payload;
                Task task6 = (Task) this.target;
                // The stage is reset to IDLE every time. The task runs only when the view model is
                // in IP mode.
                radioActivity2.getViewModel().setStage(LinkMode.IDLE);
                if (radioActivity2.getViewModel().mode == RadioMode2.IP) {
                    task6.call();
                    return;
                }
                return;
            case 23:
                RadioActivity radioActivity3 = (RadioActivity) this.target;
                String str7 = (String) this.payload;
                if (radioActivity3.isFinishing() || radioActivity3.isDestroyed()) {
                    return;
                }
                Toast.makeText(radioActivity3, radioActivity3.getString(2131822113, new Object[]{str7}), 0).show();
                return;
            case 24:
                RadioApp radioApp3 = (RadioApp) this.target;
                RadioActivity radioActivity4 = (RadioActivity) this.payload;
                // The store is reloaded before the activity check, so the data is refreshed even
                // when the activity is gone.
                radioApp3.memoryStore.reload();
                if (radioActivity4.isFinishing() || radioActivity4.isDestroyed()) {
                    return;
                }
                Fragment2 memoriesFragment = radioActivity4.fragmentManager().findFragmentByTag("memories");
                // A fragment tagged "memories" that is not a ZoneListFragment is ignored, as is a
                // missing one.
                if (!(memoriesFragment instanceof ZoneListFragment)) {
                    memoriesFragment = null;
                }
                ZoneListFragment zoneListFragment2 = (ZoneListFragment) memoriesFragment;
                if (zoneListFragment2 != null) {
                    zoneListFragment2.refreshZones();
                    return;
                }
                return;
            case 25:
                ActionScheduler actionScheduler = (ActionScheduler) this.target;
                TimedRequest timedRequest = (TimedRequest) this.payload;
                // The request runs only when shouldRun() is false and it is still pending.
                // Removing it before calling the clock keeps this path from running it twice.
                if (!actionScheduler.shouldRun() && actionScheduler.pending.contains(timedRequest)) {
                    actionScheduler.pending.remove(timedRequest);
                    timedRequest.clock.call();
                    return;
                }
                return;
            case 26:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.target;
                RecyclerView recyclerView = (RecyclerView) this.payload;
                try {
                    // The layout manager is used when one was supplied; otherwise the RecyclerView
                    // scrolls itself. Errors are logged, not rethrown.
                    if (linearLayoutManager != null) {
                        linearLayoutManager.scrollToPosition(0);
                        return;
                    } else {
                        recyclerView.scrollToPosition(0);
                        return;
                    }
                } catch (Exception e2) {
                    Logger.log('W', "UR-UI", "Recent callers scroll to top failed: %s", new Object[]{e2.getMessage()});
                    return;
                }
            case 27:
                CompletableFuture completableFuture = (CompletableFuture) this.target;
                RadioController radioController2 = (RadioController) this.payload;
                JSONArray jSONArray2 = null;
                // A failed load still completes the future, with null, so waiters always get a
                // result instead of an exception.
                try {
                    jSONArray2 = (JSONArray) radioController2.rxTimer.call();
                } catch (Throwable th7) {
                    String message4 = th7.getMessage();
                    if (message4 == null) {
                        message4 = th7.getClass().getSimpleName();
                    }
                    Logger.log('W', "UR-SYNC", "Networks load failed: %s", new Object[]{message4});
                }
                completableFuture.complete(jSONArray2);
                return;
            case 28:
                ((ChannelHelper) this.target).applyTypeface((Typeface) this.payload);
                return;
            default:
                RunboRfController runboRfController = (RunboRfController) this.target;
                String str8 = (String) this.payload;
                // Reached by tag 29 and by any other unlisted tag.
                if (runboRfController.callback != null) {
                    str8.getClass();
                    return;
                }
                return;
        }
    }

    /**
     * Standard order: obj is target and obj2 is payload.
     */
    public TaggedTask(Object obj, Object obj2, byte b) {
        this.tag = b;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * Builds the tag 4 media-claim finish task, with the track as target and the label string as
     * payload. The controller argument is not stored.
     */
    public TaggedTask(MediaSessionController mediaSessionController, AudioTrack audioTrack, String str) {
        this.tag = (byte) 4;
        this.target = audioTrack;
        this.payload = str;
    }
}
