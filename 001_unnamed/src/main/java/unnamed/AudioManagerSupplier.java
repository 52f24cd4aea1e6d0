/*
 * Runs one of three actions on its PlayoutController, chosen by mode: 0 posts TxStoppedEvent, 1
 * stops transmitting when an event handler is set, and any other mode returns the system
 * AudioManager. Modes 0 and 1 return UNIT.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioManagerSupplier implements Task {
   public final byte mode;
   public final PlayoutController owner;

   public AudioManagerSupplier(PlayoutController owner, byte mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final Object call() {
      byte mode = this.mode;
      PlayoutController owner = this.owner;
      switch (mode) {
         case 0:
            owner.eventBus.post(TxStoppedEvent.INSTANCE);
            break;
         case 1:
            RadioEventHandler handler = owner.stage9.controller.eventHandler;
            if (handler != null) {
               handler.stopTransmit();
            }
            break;
         default:
            Object service = owner.app.getSystemService(AudioManager.class);
            AudioManager manager;
            // getSystemService can return null; that case is reported and null is returned to the
            // caller.
            if (service != null) {
               manager = (AudioManager)service;
            } else {
               Errors.report("AudioManager unavailable");
               manager = null;
            }

            return manager;
      }

      return RadioUtils2.UNIT;
   }
}
