package com.ralvenex.cj1radioham;

/// Retriggerable receive-busy window.
final class ReceiveBusyWindow {
    private long until;

    /**
     * Each frame replaces the deadline, so a brief frame can shorten a longer window still
     * running.
     */
    synchronized void frame(long now, boolean brief) {
        // A brief frame holds the busy state for 350 ms, any other for 1.5 s.
        until = now + (brief ? 350 : 1_500);
    }

    boolean busy(long now) { synchronized (this) { return until > now; } }
    synchronized void clear() { until = 0; }
}
