/*
 * Routes each decoded serial frame from the radio link, given as command byte, subcommand byte and
 * payload, to the RadioHost behind the bound AnysecuLink's receiver. A 0x36/2 frame picks a host
 * action by its first payload byte and is then acknowledged on the control handle. A 0x2B frame
 * carries a mode and a 32-bit value that may start an audio transmit task. Any other frame whose
 * command equals link.pendingCommand is queued on link.responses for a waiting request.
 */
package unnamed;

import android.os.Handler;

import com.tordavio.radio.rf.HalBridge;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SerialMessageHandler extends FunctionReferenceImpl implements Combiner3 {
   @Override
   public final Object combine(Object d1, Object d2, Object p3) {
      byte command = ((Number) d1).byteValue();
      byte subCommand = ((Number) d2).byteValue();
      byte[] payload = (byte[]) p3;
      AnysecuLink link = (AnysecuLink) getBoundReceiver();
      // Branches are tried in order, so a 0x36 frame with another subcommand can still reach the
      // response queue when it matches pendingCommand. An empty 0x36/2 payload is neither handled
      // nor acknowledged.
      if (command == 0x36 && subCommand == 2) {
         if (payload.length != 0) {
            CompatWrapper wrapper = link.receiver;
            if (wrapper != null) {
               switch (payload[0]) {
                  case 0x01:
                     ((RadioHost) wrapper.target).dmrEnabled = false;
                     ((RadioHost) wrapper.target).mainHandler.post(new RfControlTask((RadioHost) wrapper.target, (byte) 8));

                     // Readiness is cleared and a poller started only in the RF stage, and
                     // incrementAndGet hands that poller a fresh sequence number.
                     if (((RadioHost) wrapper.target).state == RfStage.RF) {
                        ((RadioHost) wrapper.target).rfReady = false;
                        int sequence = ((RadioHost) wrapper.target).rfSequence.incrementAndGet();
                        ((RadioHost) wrapper.target).mainHandler.post(new RxInfoPoller((RadioHost) wrapper.target, sequence));
                     }
                     break;
                  case 0x02:
                     ((RadioHost) wrapper.target).dmrEnabled = true;
                     ((RadioHost) wrapper.target).mainHandler.post(new RfControlTask((RadioHost) wrapper.target, (byte) 9));
                     break;
                  case 0x03:
                     ((RadioHost) wrapper.target).mainHandler.post(new RfControlTask((RadioHost) wrapper.target, (byte) 0xA));
                     break;
                  case 0x04:
                     // compareAndSet resets activeTxId to -1 only while it still holds the mic
                     // transmission id, so a different active transmission is left untouched.
                     int txId = ((RadioHost) wrapper.target).micTxId;
                     ((RadioHost) wrapper.target).activeTxId.compareAndSet(txId, -1);
                     ((RadioHost) wrapper.target).postRunner.apply(new ModeChangeTask((RadioHost) wrapper.target, txId, (byte) 1));
                     break;
                  case 7:
                     ((RadioHost) wrapper.target).mainHandler.post(new RfControlTask((RadioHost) wrapper.target, (byte) 0xB));
                     break;
                  default:
                     break;
               }
            }
            // acknowledge the command to the radio
            byte[] frame = AnysecuLink.buildFrame((byte) 0x36, (byte) 1, new byte[]{1});
            // A negative controlFd means there is no open control handle, so the acknowledgement
            // is dropped. It is sent even when no receiver is attached.
            int handle = link.config.controlFd;
            if (handle >= 0) {
               int length = frame.length;
               HalBridge.INSTANCE.writeSerial(handle, frame, length);
            }
         }
      } else if (command == 0x2B && payload.length != 0) {
         CompatWrapper wrapper = link.receiver;
         if (wrapper != null && payload.length >= 5) {
            int mode = payload[0] & 0xff;
            // little-endian 32-bit value in bytes 1..4
            int value = (payload[4] & 0xff) << 24 | (payload[3] & 0xff) << 16 | (payload[2] & 0xff) << 8 | payload[1] & 0xff;
            if (value != 0) {
               ((RadioHost) wrapper.target).rfReady = true;
               // Mode 0 gives type 2 and any other mode gives type 1. For example, payload {0,
               // 0x10, 0, 0, 0} yields mode 0, value 16 and type 2.
               int txType = mode != 0 ? 1 : 2;
               ((RadioHost) wrapper.target).mainHandler.post(new AudioTxTask((RadioHost) wrapper.target, txType, value, (byte) 1));
            }
         }
      } else if (command == link.pendingCommand) {
         link.responses.offer(payload);
      }

      return Result.UNIT;
   }

   /**
    * The receiver argument becomes the bound receiver that combine casts to AnysecuLink.
    */
   public SerialMessageHandler(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      super(arity, receiver, owner, name, signature, flags);
   }
}
