/*
 * Five link states declared as IDLE, LOGIN_SENT, KEY_SENT, CONFIG_SENT, LINKED, an order that
 * fixes their ordinals.
 */
package unnamed;

public enum LinkState {
    IDLE,
    LOGIN_SENT,
    KEY_SENT,
    CONFIG_SENT,
    LINKED;

    private LinkState() {
    }
}
