package unnamed;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends a frame to the module again while nothing has changed: ResendRetryTask (mode 0) writes it
 * only while the session id and the link state are those it was scheduled with and the state is
 * under 8 s old, and schedules the next resend through resendLater. The delay between resends has
 * no value in the tree: the owner gives it.
 */
public final class FrameResender {
    public final AtomicInteger sessionId = new AtomicInteger();
    public final AtomicReference<DecoderState> stateRef = new AtomicReference<DecoderState>();
    /** elapsedRealtime when stateRef took its current value. */
    public volatile long stateSinceMs;
    public final ModuleWatchdog watchdog;
    public final SerialPortHandle transport;
    public final Handler handler;
    public final long resendDelayMs;

    public FrameResender(SerialPortHandle transport, ModuleWatchdog watchdog, Handler handler, long resendDelayMs) {
        this.transport = transport;
        this.watchdog = watchdog;
        this.handler = handler;
        this.resendDelayMs = resendDelayMs;
    }

    /** Schedules the frame to go out again after resendDelayMs, count more times at most. */
    public void resendLater(int id, DecoderState state, byte[] frame, int count) {
        handler.postDelayed(new ResendRetryTask(this, id, state, frame, count, (byte) 0), resendDelayMs);
    }
}
