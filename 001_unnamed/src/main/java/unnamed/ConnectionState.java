/*
 * Mutable holder for a connected flag and the time that flag last changed.
 */
package unnamed;

public final class ConnectionState {
    public boolean connected;
    public long lastChangedMillis;

    public ConnectionState() {
    }
}
