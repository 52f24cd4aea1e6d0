package unnamed;

/**
 * The radio screen's PTT hold timer: while it runs the transmitter is held keyed for it, so the
 * on-screen PTT bar's own keying is reset (ActionTask2 kind 19, PttStatusController.applyState's
 * auto-key) and back (BackPressCallback kind 1) warns on channelView once remaining is used up, then
 * runs delayedTask 3 s later on handlerHolder. Nothing in the tree starts a hold yet (guess: the
 * first commit reads the screen's auto-key state as plcFailures.isActive()).
 */
public final class PttHoldTimer {
    public final MainHandler handlerHolder;
    /** Runs 3 s after a back press at the end of the hold; null while no hold was set up. */
    public DelayedRunnable delayedTask;
    /** The channel row (view, text, -, message handler) the warning goes to; null while none. */
    public AppController channelView;
    /** What is left of the hold, in ms. */
    public long remaining;
    public boolean active;

    public PttHoldTimer(MainHandler handlerHolder) {
        this.handlerHolder = handlerHolder;
    }

    public boolean isActive() {
        return active;
    }
}
