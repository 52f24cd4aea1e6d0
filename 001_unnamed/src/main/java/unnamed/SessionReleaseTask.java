/*
 * Runs one of two background jobs chosen by constructor: a memory sync or the end of a playout
 * session. Each acts only when a version counter still equals the gen captured at construction,
 * read under that counter's own lock. Failures are logged and never propagate.
 */
package unnamed;

/**
 * Runnable with two variants: a memory sync pass guarded by a generation
 * check, or the release of a playout session.
 */
public  final class SessionReleaseTask implements Runnable {
    /**
     * 0 for the memory sync constructor, 1 for session release; run() treats any non-zero value as
     * release.
     */
    public final byte kind;
    public final Object owner;
    public final Object subject;
    public final Object context;
    /**
     * Snapshot compared against store.generation or drainState.version; a mismatch means newer
     * work has superseded this task.
     */
    public final int gen;
    /**
     * For sync, clears memory_cap_exceeded errors first; for release, also discards the pending
     * call.
     */
    public final boolean preserve;

    public SessionReleaseTask(MemorySync store, int gen, boolean preserve,
                              ChannelController dbk, RadioApiClient api) {
        kind = 0;
        this.owner = store;
        this.gen = gen;
        this.preserve = preserve;
        this.subject = dbk;
        this.context = api;
    }

    @Override public void run() {
        switch (kind) {
            case 0: {
                MemorySync store = (MemorySync) owner;
                ChannelController dbk = (ChannelController) subject;
                RadioApiClient api = (RadioApiClient) context;
                // The lock is held across the generation check and the sync, so the generation
                // cannot change between them; finally releases it even when the sync throws.
                store.lock.lock();
                try {
                    if (store.generation == gen) {
                        if (preserve) {
                            // Bound as a parameter, this resets only rows whose error is exactly
                            // memory_cap_exceeded; other errors remain.
                            dbk.getWritableDatabase().execSQL(
                                    "UPDATE memories SET sync_error = NULL WHERE sync_error = ?",
                                    new String[]{"memory_cap_exceeded"});
                        }
                        store.performSync(api, dbk);
                    }
                } catch (Exception e) {
                    SyncErrorLogger.logSyncFailure("sync_memories_failed", e);
                } finally {
                    store.lock.unlock();
                }
                return;
            }
            default: {
                // The hardware playout's thread join, the AMBE session and the drain state of
                // PlayoutController's teardown.
                Task join = (Task) owner;
                AmbeSessionController playback = (AmbeSessionController) subject;
                DeviceHistory drainState = (DeviceHistory) context;
                try {
                    // The playout thread is always joined; only the playback stop depends on the
                    // generation check.
                    join.call();
                    if (playback != null) {
                        synchronized (drainState.lock) {
                            // Comparing under drainState.lock keeps a stale release from stopping
                            // playback that a newer session now owns.
                            if (drainState.version == gen) {
                                playback.stopPlayback();
                                if (preserve) {
                                    playback.pendingCall = null;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Catches Throwable, so errors from the join as well as exceptions end here
                    // instead of escaping the thread.
                    Logger.log('E', "UR-AUDIO", "Session release failed: %s", new Object[]{e});
                }
                return;
            }
        }
    }

    public SessionReleaseTask(Task join, AmbeSessionController playback, DeviceHistory drainState,
                              int gen, boolean preserve) {
        kind = 1;
        this.owner = join;
        this.subject = playback;
        this.context = drainState;
        this.gen = gen;
        this.preserve = preserve;
    }
}
