/*
 * Watches audio device changes. After any device is added or removed, it re-checks whether a
 * Bluetooth output is present and stores the answer in the router's speakerOn field. It calls the
 * listener only when that value changes.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public final class AudioDeviceChangeCallback extends AudioDeviceCallback {
   public final AudioRouter monitor;
   public final AudioManager audioManager;
   public final CommandTask listener;

   public AudioDeviceChangeCallback(AudioRouter monitor, AudioManager audioManager, CommandTask listener) {
      super();
      this.monitor = monitor;
      this.audioManager = audioManager;
      this.listener = listener;
   }

   @Override
   public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
      boolean connected = AudioRouter.hasBluetoothOutput(this.audioManager);
      // Comparing first stops repeated callbacks for an unchanged state from firing the listener.
      if (connected != this.monitor.speakerOn) {
         this.monitor.speakerOn = connected;
         this.listener.call();
      }
   }

   @Override
   public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
      boolean connected = AudioRouter.hasBluetoothOutput(this.audioManager);
      if (connected != this.monitor.speakerOn) {
         this.monitor.speakerOn = connected;
         this.listener.call();
      }
   }
}
