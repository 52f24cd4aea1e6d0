package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Per-network Homebrew header value (Controller.startSession: the first entry whose key matches
 * the server's network key gives the session's pollLimit; none matching gives 0).
 * Shape only: the networks and values are not in the source tree, so the map is empty until they
 * are filled in; every network then gets 0.
 */
public final class NetworkHeaders {
    public static final Map<String, Integer> BY_NETWORK = new LinkedHashMap<>();

    private NetworkHeaders() {
    }
}
