package unnamed;

/** The connection attempt timed out (a transient error: a chained reconnect may follow). Stateless singleton. */
public final class ConnectionTimeout implements AuthResponse {
    public static final ConnectionTimeout INSTANCE = new ConnectionTimeout();

    private ConnectionTimeout() {
    }
}
