package unnamed;

import android.os.SystemClock;

/** Time since the radio last (re)started up, counted up from restart (elapsedRealtime). */
public final class CountUpStartUpTimer {
    public volatile long startedAt = SystemClock.elapsedRealtime();

    /** Starts counting again from now. */
    public void restart() {
        startedAt = SystemClock.elapsedRealtime();
    }
}
