package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * PlayoutController's playout queue: it hands the AMBE session controller from one call to the
 * next. A session ends either at once (no or idle controller) or after the controller's drain,
 * which then runs the pending OnceAction.
 */
public final class ScanState {
    // Posts a task to the playout worker.
    public final Transform runner;
    public final ValueProvider2 stage2;
    public final ValueProvider2 stage3;
    // Fires when the queue goes idle (posts the playout update).
    public final Task idleHook;
    // Fires when a drained session finishes (stops transmitting).
    public final Task finishHook;
    public final ValueProvider2 drainStage;
    // Bumped for each session; a dispatch task only clears the session whose generation it holds.
    public volatile int generation;
    public volatile int activeLimit;
    public volatile int activeChannel;
    public volatile AmbeSessionController pendingController;
    // The module session hand-over (DispatchTask5, MultiActionTask): the module index and session
    // handler in use; an index or phase of 0 means no session is active.
    public volatile int phase;
    public volatile int activeIndex;
    public volatile SessionHandler session;
    /** The controller whose radio drains before the hand-over. */
    public volatile AmbeSessionController host;
    /** Run after each hand-over, once the new index and session are stored. */
    public volatile kotlin.jvm.functions.Function0 updateCallback;
    /** The receiver playback opened for the active session; null falls back to the receiver's. */
    public volatile SessionHandler activeSession;

    public ScanState(Transform runner, ValueProvider2 stage2, ValueProvider2 stage3, Task idleHook, Task finishHook, ValueProvider2 drainStage) {
        this.runner = runner;
        this.stage2 = stage2;
        this.stage3 = stage3;
        this.idleHook = idleHook;
        this.finishHook = finishHook;
        this.drainStage = drainStage;
    }

    /**
     * With no controller the session ends now. Otherwise the controller drains first and its
     * pending call ends the session once, when the drain completes.
     */
    public final void endSession(AmbeSessionController controller) {
        if (controller == null) {
            this.runner.apply(new TaskDispatcher(this, this.generation, null, (byte) 8));
            this.idleHook.call();
            return;
        }
        this.pendingController = controller;
        controller.pendingCall = new OnceAction(new AtomicBoolean(false), this, this.generation, controller, this.activeLimit);
        controller.beginDrain();
    }
}
