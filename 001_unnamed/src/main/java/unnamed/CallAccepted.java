package unnamed;

/** The call becomes (isNew) or stays the active talker call. */
public final class CallAccepted implements ArbitrationResult {
    public final CallInfo call;
    public final boolean isNew;

    public CallAccepted(CallInfo call, boolean isNew) {
        this.call = call;
        this.isNew = isNew;
    }
}
