package unnamed;

/**
 * A module command that got no valid answer, run on the controller's main thread: the listener
 * is told of the failure.
 */
public final class CommandFailedAction implements Runnable {
    public final RunboRfController owner;
    public final int command;
    public final int status;

    public CommandFailedAction(RunboRfController owner, int command, int status) {
        this.owner = owner;
        this.command = command;
        this.status = status;
    }

    @Override
    public final void run() {
        RadioStateHandler handler = this.owner.callback;
        if (handler == null) {
            return;
        }
        Logger.log('W', "UR-RF", "Reporting failed command 0x%02X, status=%d", this.command, this.status);
        handler.reportFailure();
    }
}
