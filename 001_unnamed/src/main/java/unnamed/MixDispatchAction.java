package unnamed;

/**
 * Records, on the VoIP worker, how a session ended after its link gave up reconnecting
 * (CallSessionController.onConnectionStateChanged): the end reason and whether a notice was sent.
 */
public final class MixDispatchAction implements Runnable {
    public final Controller session;
    public final EndReason reason;
    public final boolean noticeSent;

    public MixDispatchAction(Controller session, EndReason reason, boolean noticeSent) {
        this.session = session;
        this.reason = reason;
        this.noticeSent = noticeSent;
    }

    @Override
    public final void run() {
        session.connectionTracker.finish(reason, noticeSent);
    }
}
