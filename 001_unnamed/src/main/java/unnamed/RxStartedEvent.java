package unnamed;

/** The first frame of the received call is playing. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class RxStartedEvent extends BaseCallAction {
    public static final RxStartedEvent INSTANCE = new RxStartedEvent();

    private RxStartedEvent() {
    }
}
