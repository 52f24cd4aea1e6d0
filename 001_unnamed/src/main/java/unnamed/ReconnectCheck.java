package unnamed;

import java.util.List;

/** The check a connect or a memory recall makes before it reconnects. */
public final class ReconnectCheck {
    private ReconnectCheck() {
    }

    /**
     * True when the status already shows this network, address and talkgroup (as a channel, not
     * a private target) with this rx list.
     */
    public static boolean matchesChannel(ConnectionStatusFormatter status, String networkKey, String address, int talkgroup, List rxList) {
        ServerInfo server = status.serverInfo;
        return server != null && server.networkKey.equals(networkKey) && server.address.equals(address)
                && !status.hasTarget && status.channelNumber == talkgroup && status.items.equals(rxList);
    }
}
