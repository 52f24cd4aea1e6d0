package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One Task type whose action is chosen by kind; it is named after the mic gain step that
 * RadioStateHandler queues on every mode reset. target and arg must be the types that case casts
 * them to. The three-argument constructor builds the download cancel command.
 */
public final class MicGainCommand implements Task {
    public final byte kind;
    public final Object target;
    public final Object arg;
    public final Object holder;

    public MicGainCommand(Object target, Object arg, byte kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.holder = null;
    }

    /** Cancels a running download: sets the flag it polls and cancels its future. */
    public MicGainCommand(AtomicBoolean cancelled, AtomicReference future, ActivityTaskHolder holder) {
        this.kind = 12;
        this.target = cancelled;
        this.arg = future;
        this.holder = holder;
    }

    @Override // unnamed.Task
    public final Object call() {
        switch (kind) {
            case 0: {
                // The active-tag step after the last scheduled subscription: as with a single tag,
                // the call session is released.
                CallSessionController controller = ((RewindReceiver) target).callback;
                if (controller != null) {
                    controller.onRelease();
                }
                return RadioUtils2.UNIT;
            }
            case 1: {
                // Mic gain after a mode reset goes through the active screen's dismiss, which
                // sends the gain to the module; the programmed mode goes to the screen's callback.
                RadioScreen screen = ((RadioController) target).voipController;
                if (screen != null) {
                    screen.dismiss();
                }
                Transform modeCallback = ((RadioController) target).stateCallbackB;
                if (modeCallback != null) {
                    modeCallback.apply(arg);
                }
                return RadioUtils2.UNIT;
            }
            case 2:
                // The Runbo module's gain step (RunboRfController.dismiss): the stored mic gain's
                // code, as at bring-up and after each channel program.
                ((RunboRadioDriver) target).setSquelchLevel(((RunboRfController) arg).getPlatformCode());
                return RadioUtils2.UNIT;
            case 3:
                ((Transform) target).apply(arg);
                return RadioUtils2.UNIT;
            case 5: {
                PassPrefs tracker = (PassPrefs) target;
                tracker.passWindow = (SatellitePass) arg;
                tracker.updateTrack();
                return RadioUtils2.UNIT;
            }
            case 6: {
                // A satellite with an invalid TLE is shown without any track.
                SatelliteMapFragment fragment = (SatelliteMapFragment) target;
                Satellite satellite = (Satellite) arg;
                fragment.satelliteInfo = satellite;
                TextView title = fragment.titleText;
                if (title != null) {
                    title.setText(satellite.name);
                }
                fragment.showObserverMarker();
                return RadioUtils2.UNIT;
            }
            case 8: {
                // Opens the system settings of one notification channel.
                Context context = ((NotificationPreferencesHolder) target).fragment.requireContext();
                try {
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                            .putExtra(Settings.EXTRA_CHANNEL_ID, ((ChannelSpec) arg).id);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-UI", "Notification channel settings not found: %s",
                            new Object[]{message == null ? e.getClass().getSimpleName() : message});
                }
                return RadioUtils2.UNIT;
            }
            case 9:
                // A PTT press frame from an SPP button, tagged with the button's name.
                ((PttController) target).press((String) arg);
                return RadioUtils2.UNIT;
            case 10: {
                // Runs the deferred task, then the store step, as MultiActionTask does for a
                // pending task.
                UpdateController controller = (UpdateController) target;
                ((Task) arg).call();
                ((ChannelShutdownTask) controller.store).call();
                return RadioUtils2.UNIT;
            }
            case 11: {
                // Takes the queued snapshot and sends it; a later scheduleSync queues a new one.
                TelemetrySync sync = (TelemetrySync) target;
                PendingTelemetry pending;
                synchronized (sync.stateLock) {
                    pending = sync.pendingSnapshot;
                    sync.pendingSnapshot = null;
                }
                if (pending != null) {
                    HashMap snapshot = pending.snapshot;
                    sync.sendTelemetry((RadioApiClient) arg, PayloadScope.DIRTY_ONLY, snapshot.keySet(), pending.sequence);
                }
                return RadioUtils2.UNIT;
            }
            case 12: {
                ((AtomicBoolean) target).set(true);
                Future future = (Future) ((AtomicReference) arg).get();
                if (future != null) {
                    future.cancel(true);
                }
                return RadioUtils2.UNIT;
            }
            case 13:
                // The block reason is stored by name under "auth_block".
                ((AuthStore) target).putValue("auth_block", ((AuthBlockReason) arg).name());
                return RadioUtils2.UNIT;
            case 14:
                return ((Task) target).call();
            case 15:
                // A rotated bearer token replaces the stored one.
                ((AuthStore) target).storeToken((String) arg);
                return RadioUtils2.UNIT;
            case 16:
                // An accepted response lifts the stored auth block.
                ((AuthStore) target).putValue("auth_block", null);
                return RadioUtils2.UNIT;
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
