package unnamed;

/** Login still in progress: restarts the 15 s auth timeout while AUTHENTICATING. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class AuthRefreshEvent extends BaseCallAction {
    public static final AuthRefreshEvent INSTANCE = new AuthRefreshEvent();

    private AuthRefreshEvent() {
    }
}
