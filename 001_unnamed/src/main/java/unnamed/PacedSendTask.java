/*
 * Self-rescheduling runnable: each run sends the payload once, counts it in sent (which persists
 * between runs) and schedules the next run on the client's scheduler. It continues only while the
 * client's packetSender is still this exact session. When the count is reached, the session
 * changes or a send throws, the callback runs once.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/** Sends a payload repeatedly at a fixed interval while the session is current, then runs the callback. */
public final class PacedSendTask implements Runnable {
    public final ReconnectingUdpClient client;
    public final SessionHandler session;
    public final byte[] payload;
    public final int repeatCount;
    public final long intervalMs;
    public final Task callback;
    // Network key whose last-seen time is stamped after each successful send.
    public final String tag;
    public int sent;

    public PacedSendTask(ReconnectingUdpClient client, SessionHandler session, byte[] payload, int repeatCount, long intervalMs, Task callback, String tag) {
        this.client = client;
        this.session = session;
        this.payload = payload;
        this.repeatCount = repeatCount;
        this.intervalMs = intervalMs;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public final void run() {
        try {
            // With repeatCount 0 or less, or a replaced session, nothing is sent and the callback
            // runs at once.
            if (client.packetSender == session && this.sent < this.repeatCount) {
                if (client.sendPacket(payload.length, payload) && tag != null) {
                    // Stamps a monotonic millisecond time rather than wall-clock time, and only
                    // when the send succeeded.
                    client.lastSeenTimes.put(tag, System.nanoTime() / 1000000L);
                }
                // A failed send still counts; with repeatCount 3, the first two runs reschedule
                // and the third falls through to the callback.
                int sentSoFar = ++sent;
                if (sentSoFar < this.repeatCount) {
                    client.scheduler.schedule(this, this.intervalMs, TimeUnit.MILLISECONDS);
                    return;
                }
            }
        } catch (Throwable error) {
            String message = error.getMessage();
            Object[] args = new Object[]{this.sent, this.repeatCount,
                    message == null ? error.getClass().getSimpleName() : message};
            Logger.log('W', "UR-NET", "Paced send stopped after %d of %d: %s", args);
        }

        try {
            this.callback.call();
        } catch (Throwable error) {
            String message = error.getMessage();
            Object[] args = new Object[]{message == null ? error.getClass().getSimpleName() : message};
            Logger.log('W', "UR-NET", "Paced send follow-up failed: %s", args);
        }
    }
}
