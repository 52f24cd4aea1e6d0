package unnamed;

/** Session end reason: the session stopped while a call was pending. */
public final class PendingCallEnd implements EndReason {
    public static final PendingCallEnd INSTANCE = new PendingCallEnd();

    private PendingCallEnd() {
    }

    @Override
    public String toString() {
        return "pending_call";
    }
}
