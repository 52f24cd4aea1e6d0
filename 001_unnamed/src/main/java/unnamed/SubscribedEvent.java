package unnamed;

/** The server confirmed the subscription. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class SubscribedEvent extends BaseCallAction {
    public static final SubscribedEvent INSTANCE = new SubscribedEvent();

    private SubscribedEvent() {
    }
}
