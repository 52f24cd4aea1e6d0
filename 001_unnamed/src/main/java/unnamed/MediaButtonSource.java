/*
 * Labels where a media key event came from; DispatchFunction4 picks one from an optional integer
 * id.
 */
package unnamed;

public enum MediaButtonSource {
    INPUT,
    BLUETOOTH,
    UNIDENTIFIED,
    UNTRUSTED;

    MediaButtonSource() {
    }
}
