package unnamed;

/** Disconnect, accepted from any state; also used for stop and shutdown. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class DisconnectEvent extends BaseCallAction {
    public static final DisconnectEvent INSTANCE = new DisconnectEvent();

    private DisconnectEvent() {
    }
}
