package unnamed;

/**
 * What the UDP link reports to CallSessionController.onConnectionStateChanged: the reconnect
 * attempts ran out, or the socket failed. LOGIN_FAILED is posted when a reconnect's login fails
 * (LoginTask).
 */
public enum ConnectionEvent {
    MAX_RETRIES,
    ERROR,
    LOGIN_FAILED
}
