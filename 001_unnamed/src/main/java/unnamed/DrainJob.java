package unnamed;

/**
 * One AMBE drain of AmbeSessionController, checked every 30 ms by DeferredAction3 kind 4: it holds
 * the drain gate and the version the drain started with (a newer version abandons it), the start
 * of the current empty period (-1: none) and the last end attempt (first: the drain start, so a
 * forced end comes 2000 ms after it). finish calls the session's endDrain.
 */
public final class DrainJob {
    public final SyncState state;
    public final int generation;
    public final Transform endDrain;
    public long firstEmptyMs = -1;
    public long lastAttemptMs;

    public DrainJob(SyncState state, int generation, long startMs, Transform endDrain) {
        this.state = state;
        this.generation = generation;
        this.lastAttemptMs = startMs;
        this.endDrain = endDrain;
    }

    /** Ends the drain unless a reset or rekey replaced it since the check. */
    public DrainAction finish(boolean timedOut) {
        synchronized (state.lock) {
            if (!state.stopped || state.version != generation) {
                return DrainAction.ABANDONED;
            }
        }
        lastAttemptMs = android.os.SystemClock.elapsedRealtime();
        endDrain.apply(Boolean.valueOf(timedOut));
        return timedOut ? DrainAction.TIMED_OUT : DrainAction.DRAINED;
    }
}
