package unnamed;

import org.json.JSONArray;

import java.util.List;

/** Lookups in the app's cached network configuration. */
public final class App1config {
    private App1config() {
    }

    /** The network whose key is the given one, or null when none in the list has it. */
    public static NetworkInfo findNetwork(List networks, String key) {
        if (key == null) {
            return null;
        }
        for (Object network : networks) {
            if (key.equals(((NetworkInfo) network).key)) {
                return (NetworkInfo) network;
            }
        }
        return null;
    }

    /** findNetwork over the network list as the sync cache holds it (JSON). */
    public static NetworkInfo findNetwork(JSONArray networks, String key) {
        return findNetwork(AppConfig.toNetworkList(networks), key);
    }
}
