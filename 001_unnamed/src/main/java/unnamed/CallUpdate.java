package unnamed;

/** Posted on the controller's bus when the current call is shown again without a new match. */
public final class CallUpdate {
    public final CallInfo call;

    public CallUpdate(CallInfo call) {
        this.call = call;
    }
}
