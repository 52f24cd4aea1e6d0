package unnamed;

/**
 * Runnable with two variants: a memory sync pass guarded by a generation
 * check, or the release of an audio session.
 */
public  final class SessionReleaseTask implements Runnable {
    /**
     * Set by the constructor used: 0 for the memory sync and 1 for the session release.
     */
    public final byte kind;
    public final Object owner;
    public final Object subject;
    public final Object context;
    public final int gen;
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
                store.lock.lock();
                try {
                    // Runs only if no newer generation began after the task was created, so a
                    // stale queued sync does nothing.
                    if (store.generation == gen) {
                        if (preserve) {
                            // Clears only rows whose sync_error is memory_cap_exceeded, before the
                            // sync runs.
                            dbk.getWritableDatabase().execSQL(
                                    "UPDATE memories SET sync_error = NULL WHERE sync_error = ?",
                                    new String[]{"memory_cap_exceeded"});
                        }
                        store.performSync(api, dbk);
                    }
                } catch (Exception e) {
                    SyncErrorLogger.logSyncFailure("sync_memories_failed", e);
                } finally {
                    // The lock is released on every path, including failures that are only logged.
                    store.lock.unlock();
                }
                return;
            }
            default: {
                ThreadJoinTask session = (ThreadJoinTask) owner;
                AmbeSessionController playback = (AmbeSessionController) subject;
                DeviceHistory sessionState = (DeviceHistory) context;
                try {
                    // The session is always released; only the playback stop depends on the
                    // generation check.
                    session.call();
                    if (playback != null) {
                        synchronized (sessionState.lock) {
                            if (sessionState.version == gen) {
                                playback.stopPlayback();
                                if (preserve) {
                                    playback.pendingCall = null;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Catches Throwable so no failure escapes run().
                    Logger.log('E', "UR-AUDIO", "Session release failed: %s", new Object[]{e});
                }
                return;
            }
        }
    }

    public SessionReleaseTask(ThreadJoinTask session, AmbeSessionController playback, DeviceHistory sessionState,
                              int gen, boolean preserve) {
        kind = 1;
        this.owner = session;
        this.subject = playback;
        this.context = sessionState;
        this.gen = gen;
        this.preserve = preserve;
    }
}
