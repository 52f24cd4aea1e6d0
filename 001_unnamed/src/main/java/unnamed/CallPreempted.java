package unnamed;

/** The call's talkgroup outranks the active one and takes over. */
public final class CallPreempted implements ArbitrationResult {
    public final CallInfo call;

    public CallPreempted(CallInfo call) {
        this.call = call;
    }
}
