/*
 * Defers a login request to ReconnectingUdpClient.scheduleLogin, passing the stored objects, the
 * ticks from timestamp, delayMs and a fixed 600. Kind 0 uses the stored objects directly with a
 * final flag of false. The ticks value is read when call runs, not when the task is built.
 */
package unnamed;

public final class ScheduledLoginTask implements Task {
    public final byte kind;
    public final ReconnectingUdpClient owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Ticks timestamp;
    public final long delayMs;

    public ScheduledLoginTask(final ReconnectingUdpClient owner, final Object first, final Object second, final Object third, final Ticks timestamp, final long delayMs, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.timestamp = timestamp;
        this.delayMs = delayMs;
    }

    @Override public Object call() {
        byte kind = this.kind;
        Ticks timestamp = this.timestamp;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // Kind 0 expects the three objects to be a SessionHandler, ServerInfo and Credentials
            // themselves; any other type throws ClassCastException when call runs.
            case 0: {
                SessionHandler sessionHandler = (SessionHandler) first;
                ServerInfo serverInfo = (ServerInfo) second;
                Credentials credentials = (Credentials) third;
                long ticks = timestamp.ticks;
                owner.scheduleLogin(sessionHandler, serverInfo, credentials, ticks, delayMs, 600L, false);
                return RadioUtils2.UNIT;
            }

            // For any other kind, each object is a ValueHolder whose value is read at call time, so
            // later changes to the holders are seen. The final flag is true.
            default: {
                ValueHolder sink = (ValueHolder) first;
                ValueHolder sink2 = (ValueHolder) second;
                ValueHolder sink3 = (ValueHolder) third;
                SessionHandler sessionHandler = (SessionHandler) sink.value;
                ServerInfo serverInfo = (ServerInfo) sink2.value;
                Credentials credentials = (Credentials) sink3.value;
                long ticks = timestamp.ticks;
                // The holders' values are cast when call runs, so a holder still holding another
                // type fails at that point.
                owner.scheduleLogin(sessionHandler, serverInfo, credentials, ticks, delayMs, 600L, true);
                return RadioUtils2.UNIT;
            }
        }
    }
}
