package unnamed;

/** Connect requested: DISCONNECTED goes to AUTHENTICATING and arms the 15 s auth timeout. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class ConnectEvent extends BaseCallAction {
    public static final ConnectEvent INSTANCE = new ConnectEvent();

    private ConnectEvent() {
    }
}
