/*
 * Shares one set of fields between two unrelated uses. One constructor takes an activity and
 * records the elapsed-realtime start; that form can queue an optional Bluetooth-connect permission
 * prompt. The other constructor stores a clock and a sleeper, with startedAt set to
 * Long.MIN_VALUE.
 */
package unnamed;

import android.os.SystemClock;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

public final class BluetoothPermissionRequest {
    public static final long permissionTimeoutMs = 20000000L;
    public final Object activity;
    public Object extra;
    public long startedAt;

    public BluetoothPermissionRequest(RadioActivity radioActivity) {
        this.activity = radioActivity;
        this.startedAt = SystemClock.elapsedRealtime();
    }

    public void requestBluetoothPermission(RadioApp radioApp) {
        RadioApp radioApp2 = radioApp;
        // Returns without prompting when the activity's permission helper already marks a request,
        // or when both the Bluetooth audio and Bluetooth PTT preferences are off. Either one being
        // on is enough to queue the prompt.
        if (((RadioActivity) this.activity).permissionHelper.permissionRequested || (!((Boolean) RadioApp.readPreference(radioApp, PrefKeys.BT_AUDIO_ENABLED)).booleanValue() && !((Boolean) RadioApp.readPreference(radioApp, PrefKeys.BT_PTT_ENABLED)).booleanValue())) {
            return;
        }
        AppController appController = ((RadioActivity) this.activity).appController;
        Requirement requirement = Requirement.OPTIONAL;
        BluetoothPermissionCallback callback = new BluetoothPermissionCallback(radioApp2, this);
        TuningController tuningController = (TuningController) appController.third;
        // The third member of appController must be a TuningController. The prompt is registered
        // under "bt_connect_permission" as optional, and its callback holds the app and this
        // request.
        tuningController.addPrompt("bt_connect_permission", requirement, callback);
    }

    public BluetoothPermissionRequest(ElapsedClock elapsedClock, NanoSleeper nanoSleeper) {
        this.activity = elapsedClock;
        this.extra = nanoSleeper;
        // In this form activity holds the clock and extra holds the sleeper. startedAt is
        // Long.MIN_VALUE here instead of the current elapsed time.
        this.startedAt = Long.MIN_VALUE;
    }
}
