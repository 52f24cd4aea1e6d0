/*
 * Names six link states; ordinals run from IDLE at 0 to REFUSED at 5.
 */
package unnamed;

public enum LinkState2 {
    IDLE,
    REGISTERING,
    CONNECTING,
    LOGGING_IN,
    LINKED,
    REFUSED,
}
