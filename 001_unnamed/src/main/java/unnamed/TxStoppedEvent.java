package unnamed;

/** Transmission ended on the link. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class TxStoppedEvent extends BaseCallAction {
    public static final TxStoppedEvent INSTANCE = new TxStoppedEvent();

    private TxStoppedEvent() {
    }
}
