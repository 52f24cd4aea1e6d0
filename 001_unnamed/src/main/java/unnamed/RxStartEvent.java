package unnamed;

/** A received call begins; only taken from IDLE (VoipStateMachine.handleEvent). */
public final class RxStartEvent extends BaseCallAction {
    public final CallInfo call;

    public RxStartEvent(CallInfo call) {
        this.call = call;
    }
}
