package unnamed;

/**
 * The transceiver's life-cycle state as Controller's shutdown tasks see it (ChannelShutdownTask):
 * setState keeps the state it replaces in lastState.
 */
public final class TransceiverState {
    public volatile Object currentState;
    public volatile Object lastState;

    public synchronized void setState(Object state) {
        this.lastState = this.currentState;
        this.currentState = state;
    }
}
