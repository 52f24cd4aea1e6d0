/*
 * Bundles a SessionHandler request with a CountDownLatch and a start time in milliseconds, all
 * given by the creator.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

// Pending request with its completion latch and start time.

public final class PendingPacedSend {
    public final SessionHandler request;
    public final CountDownLatch latch;
    public final long startTimeMillis;

    public PendingPacedSend(SessionHandler sessionHandler, CountDownLatch countDownLatch, long j) {
        // A null request throws NullPointerException. The latch is not checked.
        sessionHandler.getClass();
        request = sessionHandler;
        latch = countDownLatch;
        startTimeMillis = j;
    }
}
