package unnamed;

/**
 * The capabilities last seen for the tracked network: its transports as bits (wifi 1, cellular 2,
 * ethernet 4), whether it runs over a VPN, and whether it is validated.
 */
public final class NetworkCallbackImpl {
    public final int transports;
    public final boolean vpn;
    public final boolean validated;

    public NetworkCallbackImpl(int transports, boolean vpn, boolean validated) {
        this.transports = transports;
        this.vpn = vpn;
        this.validated = validated;
    }
}
