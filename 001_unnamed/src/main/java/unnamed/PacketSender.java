package unnamed;

/**
 * One poll of a YSF reflector link (MultiActionTask's packet-sending kinds): the "YSFP" packet
 * carrying callsign goes out through transport unless sent is already set, and completion is told
 * once it went.
 */
public final class PacketSender {
    /** Told when the poll packet was handed to the transport. */
    public interface Completion {
        void finish();
    }

    public final Transport transport;
    public final String callsign;
    public final Completion completion;
    /** Set by the link once it no longer wants the poll sent. */
    public volatile boolean sent;

    public PacketSender(Transport transport, String callsign, Completion completion) {
        this.transport = transport;
        this.callsign = callsign;
        this.completion = completion;
    }
}
