/*
 * Enumerates six push-to-talk states; their ordinals follow the declared order.
 */
package unnamed;

public enum PttState {
    IDLE,
    KEYING,
    TX,
    REFUSED,
    MIC_OFF,
    NOT_READY
}
