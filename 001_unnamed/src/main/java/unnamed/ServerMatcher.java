package unnamed;

import org.json.JSONArray;

import java.util.ArrayList;

/** Finds a recalled memory's server among the servers a network lists. */
public final class ServerMatcher {
    private ServerMatcher() {
    }

    /**
     * The listed server whose address or name is serverName. With no such server the network's
     * first listed server is used and the state is marked as a fallback (a guess from the
     * RecallServerState flag); an empty list gives no server.
     */
    public static RecallServerState matchServer(JSONArray servers, String serverName, NetworkInfo network) {
        ArrayList entries = AppConfig.filterServers(servers, network.defaultPort, Boolean.TRUE);
        for (Object item : entries) {
            ServerListEntry entry = (ServerListEntry) item;
            if (serverName != null && (serverName.equals(entry.address) || serverName.equals(entry.name))) {
                return new RecallServerState(entry, false);
            }
        }
        if (entries.isEmpty()) {
            return new RecallServerState(null, false);
        }
        return new RecallServerState((ServerListEntry) entries.get(0), true);
    }
}
