package unnamed;

import android.hardware.input.InputManager;

public final class InputDeviceWatcher implements InputManager.InputDeviceListener {
    public final CommandTask addedCallback;
    public final TaskDispatcher4 removedCallback;

    public InputDeviceWatcher(CommandTask addedCallback, TaskDispatcher4 removedCallback) {
        this.addedCallback = addedCallback;
        this.removedCallback = removedCallback;
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
        // The device id is ignored on add. Only removal passes it on.
        addedCallback.call();
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        removedCallback.dispatch(deviceId);
    }

    /**
     * Changes to an existing device trigger no callback.
     */
    @Override
    public void onInputDeviceChanged(int deviceId) {
        // no-op
    }
}
