package unnamed;

/**
 * A notification-permission request in flight: the active-request key to clear when it answers,
 * when it started (elapsedRealtime) and whether the system showed its dialog.
 */
public final class PendingPrompt {
    public final String requestKey;
    public final long startedAt;
    public final boolean wasShown;

    public PendingPrompt(String requestKey, long startedAt, boolean wasShown) {
        this.requestKey = requestKey;
        this.startedAt = startedAt;
        this.wasShown = wasShown;
    }
}
