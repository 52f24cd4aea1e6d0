/*
 * Computes retry deadlines from a table of delays. Each call uses the delay at the current index
 * and then moves the index forward, stopping at 4. Once it reaches 4, the delay at index 4 is
 * reused on every later call.
 */
package unnamed;

public final class BackoffTimer {
    public int retryIndex;
    public long deadlineMillis;

    public final void advance() {
        long delay = RetryDelays.DELAYS_MS[retryIndex];
        if (retryIndex < 4) retryIndex++;
        // The deadline is in milliseconds from the monotonic nanoTime clock, so wall-clock changes
        // do not move it. It can only be compared with other nanoTime-based readings, not with
        // currentTimeMillis.
        deadlineMillis = System.nanoTime() / 1000000L + delay;
    }
}
