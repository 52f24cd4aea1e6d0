package unnamed;

/** Where a heard call can be joined in IP mode: network, server, talkgroup, protocol and name. */
public final class CallEntry {
    public final String network;
    public final String server;
    public final int talkgroup;
    public final String protocol;
    public final String networkName;

    public CallEntry(String network, String server, int talkgroup, String protocol, String networkName) {
        this.network = network;
        this.server = server;
        this.talkgroup = talkgroup;
        this.protocol = protocol;
        this.networkName = networkName;
    }
}
