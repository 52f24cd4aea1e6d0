package unnamed;

import android.os.Handler;

/**
 * Runs onTimeout once no data has come for timeoutMs: every restart() pushes the deadline back
 * (CallerSheetAction kind 6 restarts it on each chunk a DataStreamSession receives).
 */
public final class InactivityWatchdog {
    public final Handler handler;
    public final long timeoutMs;
    public final Runnable onTimeout;

    public InactivityWatchdog(Handler handler, long timeoutMs, Runnable onTimeout) {
        this.handler = handler;
        this.timeoutMs = timeoutMs;
        this.onTimeout = onTimeout;
    }

    /** Drops the pending timeout and arms a new one timeoutMs from now. */
    public final void restart() {
        handler.removeCallbacks(onTimeout);
        handler.postDelayed(onTimeout, timeoutMs);
    }
}
