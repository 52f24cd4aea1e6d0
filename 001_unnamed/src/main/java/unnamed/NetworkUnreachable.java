package unnamed;

/** The network could not be reached (a transient error: a chained reconnect may follow). Stateless singleton. */
public final class NetworkUnreachable implements AuthResponse {
    public static final NetworkUnreachable INSTANCE = new NetworkUnreachable();

    private NetworkUnreachable() {
    }
}
