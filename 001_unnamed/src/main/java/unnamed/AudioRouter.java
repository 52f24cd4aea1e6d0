/*
 * Holds the app's AudioManager and answers whether a given kind of output device is present;
 * hasBluetoothOutput is static and works on any AudioManager it is handed.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.tordavio.radio.RadioApp;

public final class AudioRouter {
    public AudioDeviceChangeCallback callback;
    public final AudioManager audioManager;
    public volatile boolean speakerOn;

    public AudioRouter(RadioApp radioApp) {
        this.audioManager = (AudioManager) radioApp.getSystemService(AudioManager.class);
    }

    public static final boolean hasBluetoothOutput(AudioManager audioManager) {
        try {
            // Returns true at the first device whose getType() is 7; no match, an empty array or
            // any exception thrown during the query gives false.
            AudioDeviceInfo[] devices = audioManager.getDevices(3);
            for (AudioDeviceInfo audioDeviceInfo : devices) {
                if (audioDeviceInfo.getType() == 7) return true;
            }
            return false;

        } catch (Exception unused) {
            return false;
        }
    }

}
