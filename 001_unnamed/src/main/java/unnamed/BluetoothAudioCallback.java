/*
 * Calls the handler when a batch of newly added audio devices includes one of type 7.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

public final class BluetoothAudioCallback extends AudioDeviceCallback {
    public final CommandTask handler;

    public BluetoothAudioCallback(CommandTask commandTask) {
        this.handler = commandTask;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfoArr) {
        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArr) {
            if (audioDeviceInfo.getType() == 7) {
                this.handler.call();
                // Returns after the first match, so one batch triggers at most one call.
                return;
            }
        }
    }
}
