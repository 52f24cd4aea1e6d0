package unnamed;

import android.os.Build;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

/**
 * The queued "bt_connect_permission" prompt (BluetoothPermissionRequest): asks for
 * BLUETOOTH_CONNECT through the activity's permission launcher when Bluetooth PTT or audio needs
 * it, then lets the prompt queue go on.
 */
public final class BluetoothPermissionCallback implements ResultCallback4 {
    public final RadioApp app;
    public final BluetoothPermissionRequest request;

    public BluetoothPermissionCallback(RadioApp app, BluetoothPermissionRequest request) {
        this.app = app;
        this.request = request;
    }

    @Override
    public final void onResult(Task complete) {
        RadioActivity activity = (RadioActivity) this.request.activity;
        // BLUETOOTH_CONNECT is a runtime permission only from API 31; 0 is PERMISSION_GRANTED.
        boolean needed = Build.VERSION.SDK_INT >= 31
                && activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != 0;
        if (needed && !activity.isFinishing() && !activity.isDestroyed()) {
            this.request.startedAt = android.os.SystemClock.elapsedRealtime();
            activity.permissionLauncher.launch("android.permission.BLUETOOTH_CONNECT");
        }
        complete.call();
    }
}
