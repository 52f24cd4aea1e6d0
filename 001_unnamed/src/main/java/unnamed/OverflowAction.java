/*
 * Three constants, HOLD, FLUSH and DROP, with ordinals 0 to 2.
 */
package unnamed;

public enum OverflowAction {
    HOLD,
    FLUSH,
    DROP;

    OverflowAction() {
    }
}
