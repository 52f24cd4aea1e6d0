package unnamed;

import android.os.Handler;

/**
 * The press state of a Bluetooth PTT key: held or latched, when it went down, and the transmit
 * deadline. A held press ends at its deadline (key repeats re-post the timeout for what is left);
 * a latched one ends when its latch timeout runs out.
 */
public final class BtPttPress {
    public final PttController callback;
    public final MainHandler handler;
    public final Task clock;
    public final BtPttControllerReference timeoutMs;
    public final Runnable timeoutTask;
    public final Runnable latchTimeout;
    public boolean keyDown;
    public boolean latched;
    public boolean ignoreNextUp;
    public boolean timedOut;
    public long downAt;
    public long deadline;

    public BtPttPress(PttController callback, MainHandler handler, Task clock, BtPttControllerReference timeoutMs) {
        this.callback = callback;
        this.handler = handler;
        this.clock = clock;
        this.timeoutMs = timeoutMs;
        this.timeoutTask = () -> {
            this.timedOut = true;
            release(true);
        };
        this.latchTimeout = () -> release(true);
    }

    /** Posts the timeout for what is left of the deadline, never a negative delay. */
    public final void armTimeout(long now) {
        Handler handler = this.handler.handler;
        handler.removeCallbacks(timeoutTask);
        long remaining = deadline - now;
        handler.postDelayed(timeoutTask, remaining < 0L ? 0L : remaining);
    }

    /** Forgets the press without touching transmit. */
    public final void cancel() {
        Handler handler = this.handler.handler;
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(latchTimeout);
        keyDown = false;
        latched = false;
    }

    /** Ends the press and its transmit; a timed-out press stops with the reason "timeout". */
    public final void release(boolean timeout) {
        cancel();
        if (timeout) {
            callback.radio.stopTransmit("timeout");
        } else {
            callback.release();
        }
    }
}
