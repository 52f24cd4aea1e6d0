/*
 * Keeps BluetoothPttInventory's set of connected PTT input device ids in step with the system's
 * input device callbacks. Additions count only for devices isPttInputDevice accepts, removals only
 * for ids already in the set, and each real change asks the shared inventory for a fresh snapshot
 * tagged with its reason.
 */
package unnamed;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;

public final class PttInputDeviceWatcher implements InputManager.InputDeviceListener {
    public final Context context;

    public PttInputDeviceWatcher(Context context) {
        this.context = context;
    }

    @Override
    public final void onInputDeviceAdded(int deviceId) {
        // getDevice returns null if the device is gone by the time the callback runs, and such ids
        // are ignored.
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device != null) {
            BluetoothPttInventory inventory = BluetoothPttInventory.instance;
            if (BluetoothPttInventory.isPttInputDevice(device)) {
                // add returns false for an id already tracked, so repeated callbacks trigger no
                // duplicate snapshots.
                if (BluetoothPttInventory.connectedDeviceIds.add(deviceId)) {
                    inventory.requestSnapshot(context, "device_added");
                }
            }
        }
    }

    @Override
    public final void onInputDeviceChanged(int i) {}

    @Override
    public final void onInputDeviceRemoved(int deviceId) {
        if (BluetoothPttInventory.connectedDeviceIds.remove(deviceId)) {
            BluetoothPttInventory.instance.requestSnapshot(this.context, "device_removed");
        }
    }
}
