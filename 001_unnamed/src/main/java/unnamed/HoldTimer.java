package unnamed;

import java.util.Set;

/**
 * The PTT hold of an SPP button: a press starts a hold, a release or the connection's end stops
 * it, and a hold never released ends on its own after the flash delay. Press and release tasks go
 * to the session the supplier gives at that moment, on the main thread.
 */
public final class HoldTimer {
    /** Keys whose press and release values are PTT. */
    public static final Set activeKeys = HeadsetPttTracker.pttKeys;
    /** Further button keys reported as "aux"; no such key name is known yet. */
    public static final Set auxKeys = CollectionUtils.setOf(new Object[0]);
    /** Keys whose one-character value ends a frame at once. */
    public static final Set DEFAULT = CollectionUtils.union(activeKeys, auxKeys);

    public final Object lock = new Object();
    public final MainHandler handler;
    public final Task owner;
    public final Runnable flash;
    public boolean active;
    public boolean locked;

    public HoldTimer(MainHandler handler, Task owner) {
        this.handler = handler;
        this.owner = owner;
        this.flash = new TaskCallRunnable(new ReleaseCommand(this, "max_hold"), (byte) 0);
    }

    public final void post(Task task) {
        this.handler.handler.post(new TaskCallRunnable(task, (byte) 0));
    }

    /** Ends an active hold; the reason is logged. */
    public final void release(String reason) {
        synchronized (this.lock) {
            if (!this.active) {
                return;
            }
            this.active = false;
            this.handler.handler.removeCallbacks(this.flash);
            post(new ReleaseTask((PttController) this.owner.call(), (byte) 1));
        }
        Logger.log('D', "UR-PTT", "SPP PTT hold released: %s", new Object[]{reason});
    }

    /** The flash callback: a hold with no release ends after the delay. */
    public static final class ReleaseCommand implements Task {
        public final HoldTimer timer;
        public final String reason;

        public ReleaseCommand(HoldTimer timer, String reason) {
            this.timer = timer;
            this.reason = reason;
        }

        @Override
        public final Object call() {
            this.timer.release(this.reason);
            return RadioUtils2.UNIT;
        }
    }
}
