/*
 * Three pending actions: delete, blocked or stop.
 */
package unnamed;

public enum PendingAction {
    DELETE,
    BLOCKED,
    STOP;
}
