/*
 * Three constants, SENT, NOT_SENT and AUTO_STOP, carrying no extra data.
 */
package unnamed;

public enum SendState {
    SENT,
    NOT_SENT,
    AUTO_STOP;

    private SendState() {}
}
