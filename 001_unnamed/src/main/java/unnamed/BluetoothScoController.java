/*
 * Routes voice audio through a Bluetooth SCO device and tells a Transform callback whether the
 * route was taken. startSco registers listeners and switches the audio mode to in-communication,
 * saving the old mode. It then either picks a SCO device at once (API 31+) or starts SCO and parks
 * the wrapped callback in one pending slot guarded by lock, with a timeout task on a lazily
 * created executor. cancelPending, takePendingCallback and slot replacement in startSco each clear
 * the slot under lock, so only one caller gets a given callback and completes it outside the lock.
 * stopSco undoes registration, routing and the mode change, then fails any pending callback.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import androidx.core.content.ContextCompat;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Bluetooth SCO routing for voice audio. On API 31+ the SCO device is chosen
 * as communication device; below that, startBluetoothSco() is issued and the
 * result is awaited with a 3 s timeout.
 */
public final class BluetoothScoController {
    /**
     * Per the casts below: first is the app context, second the AudioManager, third the
     * communication-device listener, fourth the SCO state receiver and fifth the audio device
     * callback.
     */
    public final NetworkSync audioHandles;
    /**
     * Read once at construction; every API-level branch in this class tests this value.
     */
    public final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Guards pendingSco, callbacksRegistered, the pending slot, timeoutFuture and savedAudioMode.
     */
    public final Object lock = new Object();

    /**
     * While false, startSco reports false at once and touches no audio state.
     */
    public volatile boolean scoRequested = false;

    /**
     * Set once a SCO/communication route has been confirmed.
     */
    public volatile boolean scoActive = false;

    /**
     * API <31 only: callback awaiting the SCO result. Guarded by `lock`
     * (together with timeoutFuture).
     */
    public ActionRouter pendingCallback = null;
    /**
     * Timeout task for the current pendingCallback; it is cancelled and cleared whenever the slot
     * is cleared or replaced.
     */
    public ScheduledFuture timeoutFuture = null;

    /**
     * Guarded by `lock`.
     */
    public boolean pendingSco = false;
    /**
     * Set by registerCallbacks and cleared only by stopSco, so repeated startSco calls register
     * listeners just once.
     */
    public boolean callbacksRegistered = false;

    /**
     * Guarded by `lock`; -1 = no saved audio mode.
     */
    public int savedAudioMode = -1;

    /**
     * Provides the ScheduledExecutorService for SCO timeouts; getValue creates it on first use.
     */
    public final SynchronizedLazy executorLazy = new SynchronizedLazy(new BackgroundInitializer((byte) 3));

    public BluetoothScoController(RadioApp app) {
        this.audioHandles = new NetworkSync(app, (byte) 8);
    }

    /**
     * Starts SCO routing and reports the result to the callback: directly on
     * API 31+, otherwise through a pending callback with a 3 s timeout.
     */
    public static void startSco(BluetoothScoController controller, Transform callback) {
        if (!controller.scoRequested) {
            callback.apply(false);
            return;
        }

        // Marks SCO as wanted so that onScoDeviceAdded can still take the route later.
        // registerCallbacks is not synchronized itself, so it runs under the lock here.
        synchronized (controller.lock) {
            controller.pendingSco = true;
            controller.registerCallbacks();
        }

        boolean fastPath;
        // On API 31+ the route counts as taken only if the current communication device is SCO;
        // below that, only the scoActive flag from an earlier confirmation counts. A query that
        // throws is treated as not routed.
        if (controller.sdkVersion >= 31) {
            try {
                // Already routed to a SCO device (TYPE_BLUETOOTH_SCO = 7).
                AudioDeviceInfo current = ((AudioManager) controller.audioHandles.second).getCommunicationDevice();
                fastPath = current != null && current.getType() == 7;
            } catch (Exception ignored) {
                fastPath = false;
            }
        } else {
            fastPath = controller.scoActive;
        }

        // Even on the fast path the mode is switched, so that the mode in use before is saved for
        // restoreAudioMode.
        if (fastPath) {
            controller.scoActive = true;
            controller.setInCommunicationMode();
            callback.apply(true);
            return;
        }

        // The mode changes before routing is tried; every failure path below calls
        // restoreAudioMode to undo it.
        controller.setInCommunicationMode();

        if (controller.sdkVersion >= 31) {
            boolean success = false;
            try {
                AudioManager audioManager = (AudioManager) controller.audioHandles.second;
                AudioDeviceInfo device = null;
                // Only the first SCO device in the list is tried. If none is found, success stays
                // false and the callback gets false.
                for (AudioDeviceInfo d : audioManager.getAvailableCommunicationDevices()) {
                    if (d.getType() == 7) { // TYPE_BLUETOOTH_SCO
                        device = d;
                        break;
                    }
                }

                if (device != null) {
                    success = audioManager.setCommunicationDevice(device);
                }
            } catch (Exception e) {
                String message = e.getMessage();
                Logger.log('W', "UR-AUDIO", "setCommunicationDevice failed: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
            }

            if (success) {
                controller.scoActive = true;
            } else {
                Logger.log('W', "UR-AUDIO", "setCommunicationDevice returned false");
                // Without a route the earlier mode switch is rolled back before false is reported.
                controller.restoreAudioMode();
            }

            callback.apply(success);
        } else {
            // Every older-API completion goes through this wrapper, whose identity marks ownership
            // of the pending slot.
            final ActionRouter pending = new ActionRouter(callback, (byte) 4);
            ActionRouter replaced;

            // Cancel a prior pending operation (if any) before registering the new callback.
            synchronized (controller.lock) {
                // A previous pending callback is replaced here and completed with false once the
                // lock is released.
                if (controller.timeoutFuture != null) {
                    // cancel(false) does not interrupt a timeout task that is already running.
                    controller.timeoutFuture.cancel(false);
                }

                // The displaced callback is completed with false only after the lock is released,
                // so its code never runs while holding the lock.
                replaced = controller.pendingCallback;
                controller.pendingCallback = pending;

                ScheduledExecutorService executor = (ScheduledExecutorService) controller.executorLazy.getValue();
                TaggedTask scoTimeoutTask = new TaggedTask(controller, pending, (byte) 2);
                // If no SCO result clears the slot first, the timeout task fires after 3000 ms
                // with this same pending wrapper.
                controller.timeoutFuture = executor.schedule(scoTimeoutTask, 3000L, TimeUnit.MILLISECONDS);
            }
            if (replaced != null) {
                replaced.apply(false);
            }
            // If the start fails synchronously, report false only if this
            // call still owns the pending slot.
            try {
                ((AudioManager) controller.audioHandles.second).startBluetoothSco();
            } catch (Exception e) {
                String message = e.getMessage();
                Logger.log('W', "UR-AUDIO", "startBluetoothSco failed: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
                // False means stopSco or a newer startSco has already taken this callback from the
                // slot and completed it, so nothing here may touch audio state or complete it
                // again.
                if (!controller.cancelPending(pending)) {
                    return;
                }

                // Undoes a start that may have partly happened; a failure while stopping is
                // ignored.
                try {
                    ((AudioManager) controller.audioHandles.second).stopBluetoothSco();
                } catch (Exception ignored) {
                }

                controller.restoreAudioMode();
                pending.apply(false);
            }
        }

    }

    /**
     * Releases SCO routing: unregisters the callbacks, clears the
     * communication device (API 31+) or stops SCO, restores the audio mode
     * and completes any pending callback with false.
     */
    public final void stopSco() {
        synchronized (lock) {
            // Cleared first under the lock, so a device-added callback that runs now no longer
            // tries to route.
            pendingSco = false;
            if (callbacksRegistered) {
                callbacksRegistered = false;

                try {
                    BluetoothAudioCallback cb = (BluetoothAudioCallback) audioHandles.fifth;
                    if (cb != null) {
                        // The slot is nulled before unregistering, so a failed unregister is not
                        // tried again.
                        audioHandles.fifth = null;
                        ((AudioManager) audioHandles.second).unregisterAudioDeviceCallback(cb);
                    }
                } catch (Exception ignored) {

                }

                // Matches the branch taken in registerCallbacks, which added a listener on API 31+
                // and a receiver below that.
                boolean communicationApi = sdkVersion >= 31;

                try {
                    if (communicationApi) {
                        CommunicationDeviceListener listener = (CommunicationDeviceListener) audioHandles.third;
                        if (listener != null) {
                            audioHandles.third = null;
                            if (Build.VERSION.SDK_INT >= 31) {
                                ((AudioManager) audioHandles.second).removeOnCommunicationDeviceChangedListener(listener);
                            }
                        }
                    } else {
                        ReceiverImpl receiver = (ReceiverImpl) audioHandles.fourth;
                        if (receiver != null) {
                            audioHandles.fourth = null;
                            ((RadioApp) audioHandles.first).unregisterReceiver(receiver);
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }

        // The route is cleared outside the lock; errors are ignored so that restoring the mode and
        // failing the callback still run.
        boolean clearDevice = sdkVersion >= 31;

        AudioManager audioManager = (AudioManager) audioHandles.second;

        try {
            if (clearDevice) {
                audioManager.clearCommunicationDevice();
            } else {
                audioManager.stopBluetoothSco();
            }
        } catch (Exception ignored) {
        }

        scoActive = false;
        restoreAudioMode();
        // Taken from the slot after routing is torn down; it is completed with false outside the
        // lock, and a null result means there was nothing pending.
        Transform pending = takePendingCallback();
        if (pending != null) {
            ((ActionRouter) pending).apply(false);
        }
    }

    /**
     * If `expected` still owns the pending slot, cancels the timeout, clears
     * the slot and returns true; otherwise returns false.
     */
    public final boolean cancelPending(ActionRouter expected) {
        synchronized (lock) {
            // Compares by identity, so only the exact wrapper created by that startSco call can
            // clear the slot.
            if (pendingCallback == expected) {
                if (timeoutFuture != null) {
                    timeoutFuture.cancel(false);
                }

                timeoutFuture = null;
                pendingCallback = null;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Switches to MODE_IN_COMMUNICATION, saving the previous mode once.
     */
    public final void setInCommunicationMode() {
        synchronized (lock) {
            // The mode is saved only while nothing is saved, so repeated calls keep the first one:
            // a saved 0 stays 0 after a second call, even though the mode is then already 3.
            if (savedAudioMode == -1) {
                savedAudioMode = ((AudioManager) audioHandles.second).getMode();
            }

            try {
                ((AudioManager) audioHandles.second).setMode(3);
            } catch (Exception e) {
                String message = e.getMessage();
                Logger.log('W', "UR-AUDIO", "setMode(IN_COMMUNICATION) failed: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
            }

        }
    }

    /**
     * Registers the communication-device listener (API 31+) or the SCO state
     * receiver (older APIs), plus an audio device callback. Best-effort:
     * failures are only logged.
     */
    public final void registerCallbacks() {
        Context context = (RadioApp) audioHandles.first;
        AudioManager am = (AudioManager) audioHandles.second;
        // The flag is set before any registration is tried, so a failure here is not retried until
        // stopSco clears the flag.
        if (callbacksRegistered) return;
        callbacksRegistered = true;

        try {
            if (sdkVersion >= 31) {
                // Refers to this controller's onCommunicationDeviceChanged, which the listener
                // wraps.
                TaskDispatcher4 newApi = new TaskDispatcher4(1, this, BluetoothScoController.class, "onCommunicationDeviceChanged", "onCommunicationDeviceChanged(Z)V", 0, (byte) 0);

                // Any earlier listener is removed before the new one is added, so only one stays
                // attached.
                CommunicationDeviceListener previous = (CommunicationDeviceListener) audioHandles.third;
                if (previous != null) {
                    audioHandles.third = null;
                    if (Build.VERSION.SDK_INT >= 31) {
                        am.removeOnCommunicationDeviceChangedListener(previous);
                    }
                }

                CommunicationDeviceListener listener = new CommunicationDeviceListener(newApi);
                // Communication-device changes are delivered on the app's main executor.
                am.addOnCommunicationDeviceChangedListener(context.getMainExecutor(), listener);
                audioHandles.third = listener;
            } else {
                // Refers to this controller's onScoState, which the receiver calls for each SCO
                // audio state broadcast.
                TaskDispatcher4 legacyUnit = new TaskDispatcher4(1, this, BluetoothScoController.class, "onScoState", "onScoState(I)V", 0, (byte) 1);

                ReceiverImpl previous = (ReceiverImpl) audioHandles.fourth;
                if (previous != null) {
                    audioHandles.fourth = null;
                    context.unregisterReceiver(previous);
                }

                ReceiverImpl receiver = new ReceiverImpl(legacyUnit, (byte) 3);
                ContextCompat.registerReceiver(context, receiver, new IntentFilter("android.media.ACTION_SCO_AUDIO_STATE_UPDATED"), 2);
                audioHandles.fourth = receiver;
            }

            // New audio devices lead to onScoDeviceAdded, which can take the route late while SCO
            // is still wanted.
            CommandTask discUnit = new CommandTask(0, this, BluetoothScoController.class, "onScoDeviceAdded", "onScoDeviceAdded()V", 0, (byte) 0);

            BluetoothAudioCallback previousCallback = (BluetoothAudioCallback) audioHandles.fifth;
            if (previousCallback != null) {
                audioHandles.fifth = null;
                am.unregisterAudioDeviceCallback(previousCallback);
            }

            BluetoothAudioCallback deviceCallback = new BluetoothAudioCallback(discUnit);
            am.registerAudioDeviceCallback(deviceCallback, null);
            audioHandles.fifth = deviceCallback;
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.log('W', "UR-AUDIO", "SCO callbacks not registered: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
        }

    }

    /**
     * A SCO device appeared: while SCO is wanted and not yet routed, the route is taken now (API
     * 31+: the first SCO device becomes the communication device; older APIs: SCO is started
     * again and the state receiver completes it).
     */
    public final void onScoDeviceAdded() {
        // The flags are checked under the lock, but routing runs outside it, so stopSco can clear
        // pendingSco while this method is still in progress.
        synchronized (lock) {
            if (!pendingSco || scoActive) return;
        }
        AudioManager audioManager = (AudioManager) audioHandles.second;
        try {
            if (sdkVersion >= 31) {
                for (AudioDeviceInfo d : audioManager.getAvailableCommunicationDevices()) {
                    if (d.getType() == 7) { // TYPE_BLUETOOTH_SCO
                        // Only the first SCO device is tried. The method returns whether or not
                        // setCommunicationDevice succeeds, and scoActive is set only on success.
                        if (audioManager.setCommunicationDevice(d)) {
                            scoActive = true;
                        }
                        return;
                    }
                }
            } else {
                // Older APIs start SCO again; the SCO state receiver confirms the result.
                audioManager.startBluetoothSco();
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.log('W', "UR-AUDIO", "SCO route on device added failed: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
        }
    }

    /**
     * Restores the saved audio mode, if any. No-op without a saved mode.
     */
    public final void restoreAudioMode() {
        synchronized (lock) {
            int mode = savedAudioMode;
            if (mode != -1) {
                // Cleared before setMode, so a throwing setMode is not tried again and the next
                // setInCommunicationMode saves a fresh mode.
                savedAudioMode = -1;

                try {
                    ((AudioManager) audioHandles.second).setMode(mode);
                } catch (Exception ignored) {
                }

            }
        }
    }

    /**
     * Clears the slot and its timeout under the lock and returns the callback, or null, for the
     * caller to complete outside the lock.
     */
    public final Transform takePendingCallback() {
        ActionRouter cb;
        synchronized (lock) {
            if (timeoutFuture != null) {
                timeoutFuture.cancel(false);
            }

            timeoutFuture = null;
            cb = pendingCallback;
            pendingCallback = null;
        }

        return cb;
    }
}
