package unnamed;

/** Work held back until TX is active; run once (PlayoutController.runTxAction). */
public final class PendingTxAction {
    public final Task action;

    public PendingTxAction(Task action) {
        this.action = action;
    }
}
