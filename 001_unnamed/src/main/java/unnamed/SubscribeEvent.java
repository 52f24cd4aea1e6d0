package unnamed;

/** Authenticated: the talkgroup subscription is sent and the 10 s subscribe timeout armed. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class SubscribeEvent extends BaseCallAction {
    public static final SubscribeEvent INSTANCE = new SubscribeEvent();

    private SubscribeEvent() {
    }
}
