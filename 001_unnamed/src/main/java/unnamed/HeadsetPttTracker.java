/*
 * Tracks one held push-to-talk press from a headset and ends it by reporting a synthesized
 * release. The receiver, release task and handlers are created in the constructor. releaseHeld
 * unregisters the receiver if it is registered, then passes the current callback to
 * sendReleaseEvent and clears it. sendReleaseEvent depends on stopHoldTimer, which ends the hold
 * at most once, so a second call reports nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tordavio.radio.RadioApp;

import java.util.Set;

public final class HeadsetPttTracker {
   public final Context context;
   public final MainHandler audioBridge;
   public final Handler mainHandler;
   public final RetryDelays scoController;
   public final TaggedRunnable releaseTask;
   public final ReceiverImpl receiver;
   /**
    * Volatile fields may be read from threads other than the one that writes them; callback is
    * cleared only after the release has been sent to it.
    */
   public volatile PttController callback;
   public volatile boolean receiverRegistered;
   public boolean permissionLogged;
   public volatile boolean held;
   public volatile long heldSinceMs;
   public volatile String deviceName;
   public volatile String deviceAddress;
   public volatile boolean delivered;
   public static final Set pttKeys = CollectionUtils.setOf(new String[]{"TALK", "PTT"});
   public static final int[] keyCodes = new int[]{85, 76, 224};

   public HeadsetPttTracker(RadioApp context) {
      this.context = context;
      this.audioBridge = new MainHandler(true);
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.scoController = new RetryDelays((byte)1);
      this.releaseTask = new TaggedRunnable(this, (byte)7);
      this.receiver = new ReceiverImpl(this, (byte)1);
   }

   public final synchronized void releaseHeld() {
      if (this.receiverRegistered) {
         try {
            this.context.unregisterReceiver(this.receiver);
         } catch (Exception e) {
            // The receiver may already be unregistered.
         }

         // Cleared after the try block, so the flag resets even when unregistering throws.
         this.receiverRegistered = false;
      }

      // Sent before callback is nulled so the current callback still gets the release.
      this.sendReleaseEvent("stop", this.callback);
      this.callback = null;
   }

   /**
    * Returns how long the hold lasted, for example held since 1000 ms and now 1750 ms gives 750,
    * or -1 when nothing is held; clearing held first makes later calls return -1.
    */
   public final synchronized long stopHoldTimer() {
      if (this.held) {
         this.held = false;
         this.audioBridge.cancel(this.releaseTask);
         return SystemClock.elapsedRealtime() - this.heldSinceMs;
      } else {
         return -1L;
      }
   }

   public final void sendReleaseEvent(String reason, PttController callback) {
      long heldMs = this.stopHoldTimer();
      // A negative duration means no hold was active, so no event is reported and no callback
      // runs.
      if (heldMs >= 0L) {
         Pair2[] params = new Pair2[4];
         params[0] = new Pair2("reason", reason);
         params[1] = new Pair2("held_ms", heldMs);
         params[2] = new Pair2("device", this.deviceName);
         // Records whether a callback existed to receive the release.
         params[3] = new Pair2("delivered", callback != null);
         DiagReporter.reportEvent("bt_ptt_hfp_release_synth", params);
         if (callback != null) {
            ReleaseTask task = new ReleaseTask(callback, (byte)0);
            // The release task runs inline on the main thread; from any other thread it is posted
            // to the main looper.
            if (RadioHelpers.safeEquals(Looper.myLooper(), Looper.getMainLooper())) {
               task.call();
            } else {
               this.mainHandler.post(new TaskCallRunnable(task, (byte)0));
            }
         }
      }
   }
}
