/*
 * A Runnable whose work is chosen by mode. Mode 0 writes a decoder frame again and asks the
 * resender to schedule the next repeat. Any other mode sends a login again. Each run first checks
 * that the state it was created for is still current and does nothing otherwise, so stale
 * scheduled copies expire on their own.
 */
package unnamed;

import android.os.SystemClock;

import java.io.Serializable;

public final class ResendRetryTask implements Runnable {
    /**
     * 0 selects the frame resend. Any other value selects the login retry.
     */
    public final byte mode;
    public final Object owner;
    public final int id;
    public final Serializable payload;
    public final Object extra;
    /**
     * For mode 0, the number of sends left including this one. For the login retry, the attempt
     * number captured when the task was scheduled.
     */
    public final int count;

    public ResendRetryTask(Object owner, int id, Serializable payload, Object extra, int count, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.id = id;
        this.payload = payload;
        this.extra = extra;
        this.count = count;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                FrameResender decoder = (FrameResender) this.owner;
                DecoderState state = (DecoderState) this.payload;
                byte[] frame = (byte[]) this.extra;
                int remaining = this.count;
                // Sends only if the session id and decoder state are unchanged and that state
                // began less than 8,000 ms ago.
                if (decoder.sessionId.get() == this.id && decoder.stateRef.get() == state && SystemClock.elapsedRealtime() - decoder.stateSinceMs < 8000L) {
                    decoder.watchdog.kick();
                    decoder.transport.write(frame);
                    // Example: count 3 sends now and schedules count 2, which schedules count 1. A
                    // run at count 1 sends and stops the chain.
                    if (remaining > 1) {
                        decoder.resendLater(this.id, state, frame, remaining - 1);
                        return;
                    }
                    return;
                }
                return;
            default:
                LoginRetryScheduler session = (LoginRetryScheduler) this.owner;
                long[] delays = (long[]) this.payload;
                Task task = (Task) this.extra;
                boolean stillCurrent;
                // The attempt counter is read under the session lock, while the log and the call
                // run outside it. A newer attempt makes this task a no-op.
                synchronized (session.lock) {
                    stillCurrent = this.count == session.attempt;
                }
                if (stillCurrent) {
                    // id is zero-based, so the log shows id + 1 out of delays.length.
                    Logger.log('W', "UR-PROTO", "%s login unanswered; sending it again (%d/%d)", new Object[]{(String) session.tag, this.id + 1, delays.length});
                    task.call();
                }
                return;
        }
    }
}
