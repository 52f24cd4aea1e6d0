package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

import java.util.Locale;

/**
 * One BroadcastReceiver whose handling is chosen by kind; owner must be the type that case casts
 * it to.
 */
public final class ReceiverImpl extends BroadcastReceiver {
    public final byte kind;
    public final Object owner;

    public ReceiverImpl(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                // Power-save or day/night change: the provider applies its state again.
                ((NightModeSource) owner).onPause();
                return;
            case 1:
                onHeadsetEvent((HeadsetPttTracker) owner, intent);
                return;
            case 2: {
                MediaMountMonitor monitor = (MediaMountMonitor) owner;
                if ("android.intent.action.MEDIA_MOUNTED".equals(intent.getAction())) {
                    monitor.onMediaMounted();
                } else {
                    monitor.onMediaRemoved();
                }
                return;
            }
            case 3:
                // Legacy SCO state updates go to onScoState with the new state.
                ((Transform) owner).apply(Integer.valueOf(intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)));
                return;
            case 5: {
                // A clock change resyncs; as for a network change, an account that exists but is
                // not checked in asks without the settings refresh.
                RadioApp app = (RadioApp) owner;
                AuthStore auth = app.authStore;
                boolean isValidAccount = auth == null || auth.readAccount() == null || auth.isCheckedIn();
                app.telemetrySync.requestSync(ResyncReason.CLOCK_CHANGED, isValidAccount);
                return;
            }
            default:
                Errors.noWhenBranchMatched();
        }
    }

    /**
     * A vendor AT event whose first argument is a PTT key presses with value 1 and releases with
     * value 0; a headset that disconnects releases a held key.
     */
    public static void onHeadsetEvent(HeadsetPttTracker hfp, Intent intent) {
        String action = intent.getAction();
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED) {
                hfp.sendReleaseEvent("disconnect", hfp.callback);
            }
            return;
        }
        if (!BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
            return;
        }
        Object[] args = (Object[]) intent.getExtras().get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
        if (args == null || args.length < 2 || !(args[0] instanceof String)) {
            return;
        }
        String key = ((String) args[0]).trim().toUpperCase(Locale.ROOT);
        if (!HeadsetPttTracker.pttKeys.contains(key)) {
            return;
        }
        String value = String.valueOf(args[1]).trim();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        PttController callback = hfp.callback;
        if (value.equals("1")) {
            synchronized (hfp) {
                if (hfp.held) {
                    return;
                }
                hfp.held = true;
                hfp.heldSinceMs = SystemClock.elapsedRealtime();
                if (device != null) {
                    hfp.deviceAddress = device.getAddress();
                    hfp.deviceName = device.getName();
                }
                // A hold that never sees its release ends after three minutes, as on SPP.
                hfp.audioBridge.schedule(hfp.releaseTask, 180_000L);
            }
            if (callback != null) {
                callback.press("hfp");
            }
        } else if (value.equals("0")) {
            hfp.sendReleaseEvent("release", callback);
        }
    }
}
