package com.ralvenex.cj1radioham;

/** Voice has priority; APRS traffic waits until the channel has been idle for a settle interval. */
final class AprsVoicePriority {
    static final long SETTLE_MILLIS = 1_500;
    private long lastBusy;

    synchronized void activity(long now) { lastBusy = now; }
    /**
     * A busy report restarts the wait. The channel is ready only after 1.5 s idle.
     */
    synchronized boolean ready(long now, boolean busy) {
        if (busy) lastBusy = now;
        return !busy && now - lastBusy >= SETTLE_MILLIS;
    }
}
