package unnamed;

/** The server accepted the login. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class AuthAcceptedEvent extends BaseCallAction {
    public static final AuthAcceptedEvent INSTANCE = new AuthAcceptedEvent();

    private AuthAcceptedEvent() {
    }
}
