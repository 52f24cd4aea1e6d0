/*
 * Four constants with no fields or methods of their own.
 */
package unnamed;

public enum PendingTransition {
    NONE,
    RESTORE,
    SWITCH_TO_IP,
    WAIT;
}
