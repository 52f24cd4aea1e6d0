package unnamed;

import android.content.DialogInterface;
import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;

/**
 * Hands key events to the controller unless they carry key code 131 or come
 * from an input device known to be internal. The device origin is only
 * checked on API 29+; on older versions it stays unknown and the event passes.
 */
public final class KeyEventFilter implements DialogInterface.OnKeyListener {
    public final BluetoothPttController owner;

    public KeyEventFilter(BluetoothPttController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int keyCode2 = event.getKeyCode();
        int deviceId = event.getDeviceId();
        int apiLevel = Build.VERSION.SDK_INT;
        Boolean external = null;
        if (apiLevel >= 29) {
            InputDevice device = InputDevice.getDevice(deviceId);
            external = device != null ? device.isExternal() : null;
        }
        // The event reaches the owner only when its key code is not 131 and its device is not
        // known to be internal. An unknown device passes. A filtered event returns false.
        return !(keyCode2 == 131 || RadioHelpers.safeEquals(external, Boolean.FALSE)) && owner.onKeyEvent(event, false);
    }
}
