package unnamed;

/** Connection retry: the current work is torn down and login starts again. The state machine (VoipStateMachine.handleEvent) tells events apart by type, so one instance serves. */
public final class RetryEvent extends BaseCallAction {
    public static final RetryEvent INSTANCE = new RetryEvent();

    private RetryEvent() {
    }
}
