package unnamed;

/**
 * DispatchFunction4 maps numeric source ids to these values; a null id gives UNIDENTIFIED.
 */
public enum InputSource2 {
    INPUT,
    BLUETOOTH,
    UNIDENTIFIED,
    UNTRUSTED;

    InputSource2() {
    }
}
