package unnamed;

/**
 * Reports one Runbo module event to the controller's listener on the main thread, chosen by kind.
 * The kinds follow the module's steps: 0 and 6 the module powered down (IP fallback, teardown),
 * 1 and 4 a failed bring-up or reset, 2 the serial session opened, 3 the module ready for RF,
 * 5 the PTT released. Every kind does nothing when no listener is attached.
 */
public final class RfRunnable implements Runnable {
    public final RunboRfController owner;
    public final byte kind;

    public RfRunnable(RunboRfController owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RadioStateHandler handler = this.owner.callback;
        if (handler == null) {
            return;
        }
        switch (this.kind) {
            case 0:
            case 6:
                handler.onLinkReady();
                return;
            case 1:
            case 4:
                handler.onLinkLost();
                return;
            case 2: {
                // As for the Anysecu session: external PTT is flagged before the ControllerTask is
                // posted to the worker, so that task sees the flag set.
                RadioController radio = (RadioController) handler.owner;
                radio.externalPtt = true;
                radio.mainHandler.post(new ControllerTask(radio));
                radio.scheduleUpdate();
                return;
            }
            case 3:
                handler.onSignalLost();
                return;
            case 5:
                handler.onChannelChanged();
                return;
            default:
                Errors.noWhenBranchMatched();
        }
    }
}
