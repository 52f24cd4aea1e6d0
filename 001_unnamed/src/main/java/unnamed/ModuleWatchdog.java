package unnamed;

import android.os.SystemClock;

/** Notes the last time a frame went out to the module (FrameResender kicks it on each resend). */
public final class ModuleWatchdog {
    /** elapsedRealtime of the last kick; 0 before the first. */
    public volatile long lastKickMs;

    public void kick() {
        this.lastKickMs = SystemClock.elapsedRealtime();
    }
}
