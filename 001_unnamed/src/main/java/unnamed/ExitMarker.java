package unnamed;

/**
 * What the exit marker file holds: the process session, its version code, when it started and its
 * last state ("running", "crashed", "stalled"). A marker left by an earlier process tells how it
 * ended.
 */
public final class ExitMarker {
    public final String sessionId;
    public final int versionCode;
    public final long startedAtMs;
    public final String state;

    public ExitMarker(String sessionId, int versionCode, long startedAtMs, String state) {
        this.sessionId = sessionId;
        this.versionCode = versionCode;
        this.startedAtMs = startedAtMs;
        this.state = state;
    }
}
