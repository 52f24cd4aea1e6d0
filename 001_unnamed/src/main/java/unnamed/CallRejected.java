package unnamed;

/** The call loses to the active talker call; reason says why. */
public final class CallRejected implements ArbitrationResult {
    public final CallInfo call;
    public final String reason;

    public CallRejected(CallInfo call, String reason) {
        this.call = call;
        this.reason = reason;
    }
}
