/*
 * Reports each change of communication audio device to its owner as a Boolean. The value is true
 * only for a non-null Bluetooth SCO device, and false otherwise, including for a null device.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public final class CommunicationDeviceListener implements AudioManager.OnCommunicationDeviceChangedListener {

    public final TaskDispatcher4 owner;

    public CommunicationDeviceListener(final TaskDispatcher4 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCommunicationDeviceChanged(final AudioDeviceInfo device) {
        final boolean isBluetoothSco = device != null && device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
        this.owner.apply(Boolean.valueOf(isBluetoothSco));
    }
}
