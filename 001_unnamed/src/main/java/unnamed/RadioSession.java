package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RadioSession {
    public final RadioScreen session;
    public final ActivityDialogHelper owner;
    public final boolean injectionMode;
    public final AtomicBoolean started;
    // Only present when the session runs in PCM injection mode.
    public final ActionRouter injector;
    /** Set while the key is held past a long press; the press then keys a continuous tone (RadioScreen.stop). */
    public volatile boolean longPress;
    // The last refused DTMF key press (SatelliteFetcher kind 14 reports it through refuse).
    public volatile RefusalReason lastRefusal;

    /**
     * The mode is fixed at construction from the session's queue. Later queue changes do not
     * affect this object.
     */
    public RadioSession(RadioScreen session, ActivityDialogHelper activity) {
        this.session = session;
        this.owner = activity;
        this.injectionMode = session.getQueue() == InjectionMode.PCM_INJECTION;
        this.started = new AtomicBoolean(false);
        // The injector is non-null exactly when injectionMode is true, so guard on that flag
        // before using it.
        this.injector = this.injectionMode ? new ActionRouter(this, (byte) 10) : null;
    }

    public final RadioController getRadioState() {
        // Resolved through the owner's activity on every call, not cached.
        return this.owner.activity.getViewModel();
    }

    public final void refuse(RefusalReason reason) {
        this.lastRefusal = reason;
    }
}
