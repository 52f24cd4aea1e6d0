/*
 * Three outcomes: chain a reconnect, retry later, or end the session.
 */
package unnamed;

public enum ReconnectAction {
    CHAIN_RECONNECT,
    RETRY_LATER,
    END_SESSION
}
