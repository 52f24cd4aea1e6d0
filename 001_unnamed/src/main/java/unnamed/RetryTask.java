package unnamed;

/**
 * The 2 s answer timeout of a DPlus link or login frame (DPlusSession.scheduleTimeout). It acts
 * only while the session is still in the generation and link state the frame was sent in: with
 * attempts left the frame is sent again under a new timeout; after the last attempt the link
 * goes back to IDLE and the listener hears of a failed login.
 */
public final class RetryTask implements Runnable {
    public final DPlusSession session;
    public final int generation;
    public final LinkState2 expected;
    public final byte[] packet;
    public final int attempts;
    public final byte kind;

    public RetryTask(DPlusSession session, int generation, LinkState2 expected, byte[] packet, int attempts, byte kind) {
        this.session = session;
        this.generation = generation;
        this.expected = expected;
        this.packet = packet;
        this.attempts = attempts;
        this.kind = kind;
    }

    @Override
    public final void run() {
        DPlusSession session = this.session;
        if (session.generation.get() != generation || session.state.get() != expected) {
            return;
        }
        if (attempts > 1) {
            session.transport.send(packet);
            session.scheduleTimeout(generation, expected, packet, attempts - 1);
            return;
        }
        if (session.state.compareAndSet(expected, LinkState2.IDLE)) {
            Logger.log('W', "UR-PROTO", "DPlus %s timed out", new Object[]{expected});
            CallSessionController listener = session.streamListener;
            if (listener != null) {
                listener.onConnectionStateChanged(ConnectionEvent.LOGIN_FAILED);
            }
        }
    }
}
