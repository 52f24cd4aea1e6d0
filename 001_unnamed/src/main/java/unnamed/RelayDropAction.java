package unnamed;

/**
 * Drops the received call on the VoIP worker when the link fails (ConnectionEvent.ERROR): the
 * active talker is cleared, the call finished in the registry and its playout told the cause.
 * The call is counted as closed by the reconnect. kind is the StopReason ordinal passed on.
 */
public final class RelayDropAction implements Runnable {
    public final Controller session;
    public final byte kind;

    public RelayDropAction(Controller session, byte kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Controller session = this.session;
        if (session.callController.finishActiveCall() == null) {
            return;
        }
        Metrics.increment(DropReason.RX_CALL_CLOSED_RECONNECT, 1);
        session.playoutController.dispatchEvent(StopReason.values()[kind]);
    }
}
