package unnamed;

/** The received call ended. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class RxStopEvent extends BaseCallAction {
    public static final RxStopEvent INSTANCE = new RxStopEvent();

    private RxStopEvent() {
    }
}
