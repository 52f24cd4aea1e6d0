package unnamed;

/**
 * A plain holder. Fields start as false and 0 until a caller sets them.
 */
public final class ConnectionState {
    // The link states observers of LinkMonitor.status are told of (BackgroundTask, TaggedTask);
    // compared by identity.
    public static final ConnectionState IDLE = new ConnectionState();
    public static final ConnectionState ERROR = new ConnectionState();

    public boolean connected;
    public long lastChangedMillis;

    public ConnectionState() {
    }
}
