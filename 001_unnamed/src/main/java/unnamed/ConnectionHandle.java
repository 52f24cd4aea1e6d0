package unnamed;

import java.net.HttpURLConnection;

/**
 * An opened HTTP connection for try-with-resources (UpdateSupport's APK download): closing it
 * disconnects.
 */
public final class ConnectionHandle implements AutoCloseable {
    public final HttpURLConnection connection;

    public ConnectionHandle(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }
}
