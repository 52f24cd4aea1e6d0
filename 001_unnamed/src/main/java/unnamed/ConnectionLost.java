package unnamed;

/** The connection to the server was lost. Stateless singleton. */
public final class ConnectionLost implements AuthResponse {
    public static final ConnectionLost INSTANCE = new ConnectionLost();

    private ConnectionLost() {
    }
}
