/*
 * Lists the five states a button moves through, from IDLE to LATCHED.
 */
package unnamed;

public enum ButtonState {
    IDLE,
    ARMING,
    PRESSED,
    LATCHING,
    LATCHED;

}
