package unnamed;

/** Transmission began on the link. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class TxStartedEvent extends BaseCallAction {
    public static final TxStartedEvent INSTANCE = new TxStartedEvent();

    private TxStartedEvent() {
    }
}
