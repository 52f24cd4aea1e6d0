package unnamed;

/** The outgoing datagram channel of a network voice session: send hands one packet to it. */
public interface Transport {
    void send(byte[] packet);
}
