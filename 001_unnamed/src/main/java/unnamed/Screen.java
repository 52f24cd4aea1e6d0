/*
 * Five screen constants; ordinals follow declaration order.
 */
package unnamed;

public enum Screen {
    FACE,
    PTT,
    DRAWER,
    ACCOUNT,
    OTHER_SCREEN
}
