package unnamed;

/** Reset to AUTHENTICATING without a new connect. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class ResetEvent extends BaseCallAction {
    public static final ResetEvent INSTANCE = new ResetEvent();

    private ResetEvent() {
    }
}
