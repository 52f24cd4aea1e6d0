/*
 * Three constants whose ordinals follow declaration order: SEND 0, KEEP 1, END 2.
 */
package unnamed;

public enum TransmitAction {
    SEND,
    KEEP,
    END
}
