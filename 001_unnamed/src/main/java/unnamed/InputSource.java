/*
 * Lists the three input sources: hardware, Bluetooth and screen.
 */
package unnamed;

public enum InputSource {
    HARDWARE,
    BLUETOOTH,
    SCREEN
}
