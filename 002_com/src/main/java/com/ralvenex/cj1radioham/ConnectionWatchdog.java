/*
 * Tracks whether a connection is wanted, being attempted or up, and when the next attempt may
 * begin. Callers pass the current time in milliseconds to every method. begin gates each attempt,
 * connected and failed report its outcome, and failed schedules the retry.
 */
package com.ralvenex.cj1radioham;

/** Small finite-state helper that tracks connection intent, state and retry backoff. */
public final class ConnectionWatchdog {
    private boolean wanted, connecting, online;
    private int failures;
    private long retryAt, healthy, started;

    /**
     * Changing intent resets all progress and retry timing; repeating the current value does
     * nothing.
     */
    public synchronized void wanted(boolean value, long now) {
        if (value == wanted) return;
        wanted = value;
        connecting = online = false;
        failures = 0;
        retryAt = healthy = started = now;
    }

    public synchronized boolean wanted() {
        return wanted;
    }

    public synchronized boolean begin(long now) {
        if (!wanted || connecting || online || now < retryAt) return false;
        connecting = true;
        started = now;
        return true;
    }

    public synchronized boolean connected(long now) {
        if (!wanted) return false;
        connecting = false;
        online = true;
        failures = 0;
        healthy = now;
        return true;
    }

    public synchronized void healthy(long now) {
        if (wanted && online) healthy = now;
    }

    public synchronized void failed(long now) {
        connecting = online = false;
        if (!wanted) return;
        failures = Math.min(6, failures + 1);
        // Retry delays run 3, 6, 12, 24 and 48 s, then 60 s once failures reaches its cap of 6.
        retryAt = now + Math.min(60_000, 3_000L << (failures - 1));
    }

    public synchronized long retryIn(long now) {
        return wanted ? Math.max(0, retryAt - now) : Long.MAX_VALUE;
    }

    public synchronized boolean connectTimedOut(long now) {
        return wanted && connecting && now - started >= 60_000;
    }

    public synchronized long healthAge(long now) {
        return online ? Math.max(0, now - healthy) : 0;
    }

    public synchronized int failures() {
        return failures;
    }
}
