/*
 * Three-valued state with the constants NONE, WAIT_FOR_NETWORK and OPEN, carrying no fields or
 * behaviour.
 */
package unnamed;

public enum NetworkWaitState {
    NONE,
    WAIT_FOR_NETWORK,
    OPEN
}
