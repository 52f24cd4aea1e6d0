/*
 * Three possible outcomes of a connection attempt, in ordinal order.
 */
package unnamed;

public enum ConnectResult {
    DROPPED,
    REFUSED,
    CONNECTED
}
