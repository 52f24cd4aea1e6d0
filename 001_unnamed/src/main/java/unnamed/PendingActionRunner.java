package unnamed;

/**
 * The activity's own back action (what the platform does on back when no callback takes it),
 * run by DispatchRunnable kind 3, which swallows the state-loss failures it can raise.
 */
public final class PendingActionRunner {
    public final Runnable action;

    public PendingActionRunner(Runnable action) {
        this.action = action;
    }

    public static void runPending(PendingActionRunner runner) {
        runner.action.run();
    }
}
