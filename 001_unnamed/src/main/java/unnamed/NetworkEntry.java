package unnamed;

import java.util.List;

/**
 * The network choice a network load starts from: the network (source, whose key names it), the
 * server to reach, the channel number and the channel list, and whether the server's name is
 * taken from the lookup only (TRUE), always computed (FALSE) or looked up first (null).
 */
public final class NetworkEntry {
    public final NetworkInfo source;
    public final ServerInfo server;
    public final int channelNumber;
    public final List channels;
    public final Boolean preferLookup;

    public NetworkEntry(NetworkInfo source, ServerInfo server, int channelNumber, List channels, Boolean preferLookup) {
        this.source = source;
        this.server = server;
        this.channelNumber = channelNumber;
        this.channels = channels;
        this.preferLookup = preferLookup;
    }
}
