package unnamed;

/**
 * The dispatch state of a session: a request is dispatched only while the session is started and
 * enabled, nothing is pending and it is not closed (SatelliteFetcher kind 0 checks the first three
 * under {@link #lock}). A dispatched request is held as {@link #pending} until its owner takes it.
 */
public final class SessionGuard {
    public final Object lock = new Object();
    public boolean started;
    public boolean enabled;
    public KindTask pending;
    public volatile boolean closed;

    /** Holds the request as pending; a guard that already holds one keeps the first. */
    public static void dispatch(SessionGuard guard, KindTask request) {
        synchronized (guard.lock) {
            if (guard.pending == null) {
                guard.pending = request;
            }
        }
    }

    /** Returns the pending request, or null, and clears it so the next dispatch can go ahead. */
    public final KindTask takePending() {
        synchronized (this.lock) {
            KindTask request = this.pending;
            this.pending = null;
            return request;
        }
    }
}
