/*
 * Forwards input-device events to two callbacks: an added device runs addedCallback without its
 * id, a removed device passes its id to removedCallback, and changes are ignored.
 */
package unnamed;

import android.hardware.input.InputManager;

public final class InputDeviceWatcher implements InputManager.InputDeviceListener {
    public final Task addedCallback;
    public final Transform removedCallback;

    public InputDeviceWatcher(Task addedCallback, Transform removedCallback) {
        this.addedCallback = addedCallback;
        this.removedCallback = removedCallback;
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        addedCallback.call();
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        removedCallback.apply(deviceId);
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
        // no-op
    }
}
