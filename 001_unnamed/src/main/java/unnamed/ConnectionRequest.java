package unnamed;

/** The session asked the server for a connection. */
public final class ConnectionRequest extends SessionHandlerBase {
    public static final ConnectionRequest INSTANCE = new ConnectionRequest();

    private ConnectionRequest() {
    }
}
