package unnamed;

import android.os.SystemClock;

/**
 * Starts tracking a connection attempt (Controller.startSession, on the state machine's worker):
 * an attempt still tracked is reported as cancelled, then the tracker records the new server and
 * action and when the attempt began.
 */
public final class ActionSignal implements Runnable {
    public final Controller controller;
    public final ServerInfo info;
    public final ConnectionAction action;
    public final byte kind;

    public ActionSignal(Controller controller, ServerInfo info, ConnectionAction action, byte kind) {
        this.controller = controller;
        this.info = info;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        ConnectionTracker tracker = controller.connectionTracker;
        tracker.cancel();
        synchronized (tracker.lock) {
            tracker.active = true;
            tracker.resumed = false;
            tracker.network = info.networkKey;
            tracker.protocol = info.protocol;
            tracker.server = info.name;
            tracker.state = action;
            tracker.startTime = SystemClock.elapsedRealtime();
        }
    }
}
