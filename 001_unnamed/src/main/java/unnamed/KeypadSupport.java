package unnamed;

/**
 * Whether a radio driver can send the DTMF keypad's tones (RadioScreen.handleKeys); the keypad
 * dialog is refused on an UNSUPPORTED one.
 */
public enum KeypadSupport {
    SUPPORTED,
    UNSUPPORTED
}
