/*
 * Drives a serial control link to a radio module. buildFrame packs each command into a checksummed
 * byte frame. The frame is written through the HAL serial bridge, and transceive waits on the
 * one-slot responses queue for the reply. All command traffic goes through lock, so only one frame
 * is in flight at a time, and pendingCommand records which command byte is awaited. sendCommandAck
 * stamps lastCommandTime on success, and awaitGuardTime uses that stamp to space out later
 * commands. awaitInitMagic scans raw incoming bytes for a 14-byte start sequence, and stopReader
 * ends the reader thread through running and an interrupt.
 */
package unnamed;

import android.os.SystemClock;

import com.tordavio.radio.rf.HalBridge;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class AnysecuLink {
   public static final int[] FREQUENCIES = new int[]{
      670, 693, 719, 744, 770, 797, 825, 854, 885, 915, 948, 974, 1000, 1035, 1072, 1109, 1148, 1188, 1230, 1273, 1318, 1365, 1413, 1462, 1514, 1567, 1598, 1622, 1655, 1679,
   1713, 1738, 1773, 1799, 1835, 1862, 1899, 1928, 1966, 1995, 2035, 2065, 2107, 2181, 2257, 2291, 2336, 2418, 2503, 2541
   };
   public static final int[] CHANNELS = new int[]{
      23, 25, 26, 31, 32, 43, 47, 51, 54, 65, 71, 72, 73, 74, 114, 115, 116, 125, 131, 132, 134, 143, 152, 155, 156, 162, 165, 172, 174, 205, 223, 226, 243, 244, 245, 251, 261,
   263, 265, 271, 306, 311, 315, 331, 343, 346, 351, 364, 365, 371, 411, 412, 413, 423, 431, 432, 445, 464, 465, 466, 503, 506, 516, 532, 546, 565, 606, 612, 624, 627, 631,
   632, 654, 662, 664, 703, 712, 723, 731, 732, 734, 743, 754
   };
   /**
    * Shared zero-length payload for commands that carry no data, such as the status query and
    * power-off frames.
    */
   public static final byte[] EMPTY_BYTES = new byte[0];
   public final AnysecuPorts config;
   public final RadioUtils2 bridge;
   /**
    * Holds at most one response, since the constructor sets its capacity to 1; transceive clears
    * it before each command so an old reply cannot be taken for the new one.
    */
   public final LinkedBlockingQueue responses;
   public volatile CompatWrapper receiver;
   public volatile boolean running;
   /**
    * Time of the last acknowledged command in elapsedRealtime milliseconds, written under lock;
    * Long.MIN_VALUE means none yet, which skips the guard wait.
    */
   public long lastCommandTime;
   /**
    * Serializes transceive, sendPowerOff and the lastCommandTime update so frames never interleave
    * on the control port.
    */
   public final Object lock = new Object();
   /**
    * Command byte of the frame currently awaiting a reply, copied from frame[1] in transceive.
    */
   public volatile byte pendingCommand;
   public volatile Thread readerThread;

   /**
    * The getClass calls make a null config or bridge fail here with a NullPointerException.
    */
   public AnysecuLink(AnysecuPorts config, RadioUtils2 bridge) {
      config.getClass();
      bridge.getClass();
      this.config = config;
      this.bridge = bridge;
      this.responses = new LinkedBlockingQueue(1);
      this.lastCommandTime = Long.MIN_VALUE;
   }

   // keeps at least 100 ms between acknowledged commands
   public final void awaitGuardTime() {
      try {
         long sinceLast;
         // Example: if the last acknowledged command was 30 ms ago, the thread sleeps 70 ms; at
         // 100 ms or more, or before any command, it does not wait. Callers hold lock, so the
         // sleep also holds back other commands.
         if (this.lastCommandTime != Long.MIN_VALUE && (sinceLast = SystemClock.elapsedRealtime() - this.lastCommandTime) < 100L) {
            Thread.sleep(100L - sinceLast);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Succeeds only when the bridge reports exactly data.length bytes written; a short or negative
    * count is logged and returns false.
    */
   public final boolean writeSerial(int fd, byte[] data) {
      int length = data.length;
      this.bridge.getClass();
      int written = HalBridge.INSTANCE.writeSerial(fd, data, length);
      if (written != data.length) {
         Logger.log('W', "UR-RF", "Anysecu serial write failed: wrote %d of %d", written, data.length);
         return false;
      } else {
         return true;
      }
   }

   /**
    * Returns the reply bytes, or null when the port is closed (controlFd below zero), the write
    * fails, or nothing arrives within timeoutMs. frame[1] is taken as the command id, so frame
    * must follow the buildFrame layout.
    */
   public final byte[] transceive(byte[] frame, long timeoutMs) {
      try {
         synchronized (this.lock) {
            int fd = this.config.controlFd;
            if (fd < 0) {
               return null;
            } else {
               this.awaitGuardTime();
               byte cmdId = frame[1];
               // Clearing before publishing pendingCommand and writing keeps a late reply to an
               // earlier command from satisfying this one.
               this.responses.clear();
               this.pendingCommand = cmdId;
               if (!this.writeSerial(fd, frame)) {
                  return null;
               } else {
                  // Blocks up to timeoutMs while still holding lock, so other senders wait behind
                  // this reply; an interrupt leaves through sneakyThrow.
                  byte[] response = (byte[]) this.responses.poll(timeoutMs, TimeUnit.MILLISECONDS);
                  if (response == null) {
                     Logger.log('W', "UR-RF", "Anysecu response timeout for CMD 0x%02X", cmdId & 255);
                  }

                  return response;
               }
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final boolean sendCommandAck(byte cmdId, byte[] payload) {
      // Uses sequence byte 1 and a one-second reply timeout; only a non-null reply counts as
      // acknowledged.
      byte[] frame = buildFrame(cmdId, (byte) 1, payload);
      byte[] response = this.transceive(frame, 1000L);
      if (response == null) {
         Logger.log('W', "UR-RF", "Anysecu no response for CMD 0x%02X", cmdId & 255);
         return false;
      } else {
         // The stamp is taken under lock after the reply, so the next awaitGuardTime measures from
         // this acknowledgement.
         synchronized (this.lock) {
            this.lastCommandTime = SystemClock.elapsedRealtime();
            return true;
         }
      }
   }

   public final Integer readStatusByte() {
      byte[] frame = buildFrame((byte) 50, (byte) 0, EMPTY_BYTES);
      byte[] response = this.transceive(frame, 1000L);
      if (response == null) {
         return null;
      } else {
         // Returns the first reply byte as an unsigned value from 0 to 255; an empty reply gives
         // null, the same as a timeout.
         return response.length > 0 ? response[0] & 0xFF : null;
      }
   }

   public final String readDeviceName() {
      byte[] payload = new byte[1];
      payload[0] = (byte) 1;
      // Command 52 with the single payload byte 1 and a two-second timeout.
      byte[] frame = buildFrame((byte) 52, (byte) 1, payload);
      byte[] response = this.transceive(frame, 2000L);
      if (response == null) {
         return null;
      } else {
         ArrayList list = new ArrayList();

         // Every zero byte is dropped, not just trailing padding, before the rest is decoded as
         // UTF-8 and trimmed.
         for (byte value : response) {
            if (value != 0) {
               list.add(Byte.valueOf(value));
            }
         }

         byte[] nameBytesArray = ListUtils.toByteArray(list);
         return TextUtils2.trim(new String(nameBytesArray, kotlin.text.Charsets.UTF_8)).toString();
      }
   }

   /**
    * Writes the frame without waiting for a reply and without touching lastCommandTime; a failed
    * write is only logged by writeSerial.
    */
   public final void sendPowerOff() {
      synchronized (this.lock) {
         int fd = this.config.controlFd;
         if (fd < 0) {
            return;
         }

         this.awaitGuardTime();
         byte[] frame = buildFrame((byte) 43, (byte) 0, EMPTY_BYTES);
         this.writeSerial(fd, frame);
      }
   }

   public final void stopReader() {
      // Clearing running first lets the reader loop see the stop. Swapping readerThread to null
      // means a second call finds nothing to interrupt.
      this.running = false;
      Thread thread = this.readerThread;
      this.readerThread = null;
      if (thread != null) {
         thread.interrupt();
      }

      if (thread != null) {
         try {
            // Waits at most 500 ms; if the thread has not ended by then, the method returns
            // anyway.
            thread.join(500L);
         } catch (InterruptedException exception) {
            // stop waiting for the reader thread
         }
      }
   }

   /**
    * Returns true once the 14 bytes of ArrayMapper.initMagic appear anywhere in the bytes read so
    * far, within 5 seconds. It returns false on cancellation, on a read error, on timeout, or when
    * controlFd no longer equals fd.
    */
   public final boolean awaitInitMagic(int fd, RadioTask cancelCheck) {
      byte[] target = ArrayMapper.initMagic;
      byte[] buffer = new byte[64];
      ArrayList collected = new ArrayList();
      long startTime = SystemClock.elapsedRealtime();
      long timeoutMs = 5000L;

      while (SystemClock.elapsedRealtime() - startTime < timeoutMs) {
         if ((Boolean) cancelCheck.call() || this.config.controlFd != fd) {
            return false;
         }

         long remaining = timeoutMs - (SystemClock.elapsedRealtime() - startTime);
         // Each read waits only for the time left, clamped to at least 1 ms so a nearly expired
         // deadline never becomes a zero or negative timeout.
         int remainingInt = (int) kotlin.ranges.RangesKt.coerceIn(remaining, 1L, 2147483647L);
         this.bridge.getClass();
         int bytesRead = HalBridge.INSTANCE.readSerialTimeout(fd, buffer, buffer.length, remainingInt);
         if (bytesRead < 0) {
            Logger.log('W', "UR-RF", "Anysecu init magic read failed (%d bytes received)", collected.size());
            return false;
         }

         if (bytesRead > 0) {
            for (int index = 0; index < bytesRead; index++) {
               collected.add(Byte.valueOf(buffer[index]));
            }

            // the init magic is 14 bytes long
            if (collected.size() >= 14) {
               // Every window is rechecked after each read, so a sequence split across reads is
               // still found. For example, 10 bytes and then 6 bytes give 16 collected, and
               // offsets 0 to 2 are tried.
               for (int offset = 0; offset <= collected.size() - 14; offset++) {
                  boolean matches = true;

                  for (int i = 0; i < 14; i++) {
                     if (((Number)collected.get(offset + i)).byteValue() != target[i]) {
                        matches = false;
                        break;
                     }
                  }

                  if (matches) {
                     collected.size();
                     return true;
                  }
               }
            }
         }
      }

      Logger.log('W', "UR-RF", "Anysecu init magic timeout after %dms (%d bytes received)", new Object[]{timeoutMs, collected.size()});
      return false;
   }

   /**
    * Frame layout: header byte 104, command id, sequence, constant 1, two checksum bytes, payload
    * length big-endian in bytes 6 and 7, payload from byte 8, then trailer byte 16. The frame is
    * the payload length plus 9 bytes.
    */
   public static byte[] buildFrame(byte cmdId, byte seq, byte[] payload) {
      payload.getClass();
      int payloadLen = payload.length;
      byte[] frame = new byte[payloadLen + 9];
      frame[0] = (byte) 104;
      frame[1] = cmdId;
      frame[2] = seq;
      frame[3] = (byte) 1;
      frame[4] = (byte) 0;
      frame[5] = (byte) 0;
      frame[6] = (byte)(payloadLen >> 8);
      frame[7] = (byte)(payloadLen & 255);
      Bytes.copyInto(payload, frame, 8, 12);
      frame[payloadLen + 8] = (byte) 16;
      int checksum = 0;

      // Bytes at even positions count as the high half of a 16-bit word and odd positions as the
      // low half. The checksum bytes are still zero at this point, and positions 0 and 1 holding
      // 104 and 50 add 104 * 256 + 50 = 26674.
      for (int i = 0; i < frame.length; i++) {
         int byteIdx = i % 2 == 0 ? 8 : 0;
         int value = frame[i] & 255;
         checksum += value << byteIdx;
      }

      int carry;
      // End-around carry folds the bits above 16 back in, so 0x1ABCD becomes 0xABCD + 1 = 0xABCE;
      // this repeats until the sum fits in 16 bits.
      while ((carry = checksum >> 16) > 0) {
         checksum = (checksum & 65535) + carry;
      }

      // The folded sum is inverted (ones' complement) and stored high byte first at positions 4
      // and 5.
      checksum = checksum ^ 65535;
      frame[4] = (byte)(checksum >> 8);
      frame[5] = (byte)(checksum & 255);
      return frame;
   }

   /**
    * Writes the low 32 bits of value as four bytes, least significant first; bits above 32 are not
    * written.
    */
   public static void putLongLittleEndian(byte[] target, int offset, long value) {
      target[offset] = (byte)(value & 255L);
      target[offset + 1] = (byte)((value >> 8) & 255L);
      target[offset + 2] = (byte)((value >> 16) & 255L);
      target[offset + 3] = (byte)((value >> 24) & 255L);
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
