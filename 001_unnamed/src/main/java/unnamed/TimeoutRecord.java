package unnamed;

import java.lang.ref.WeakReference;

/**
 * A timed message being shown: who shows it (held weakly), for how long (-2 indefinite, -1 short,
 * 0 long, else milliseconds), and whether its countdown is paused.
 */
public final class TimeoutRecord {
    public final WeakReference callbackRef;
    public int durationMs;
    public boolean paused;

    public TimeoutRecord(int durationMs, TimeoutCallback callback) {
        this.callbackRef = new WeakReference(callback);
        this.durationMs = durationMs;
    }
}
