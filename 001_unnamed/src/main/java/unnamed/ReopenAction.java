/*
 * Three constants, NONE, REOPEN and LEAVE_TO_APP, with no fields or behaviour.
 */
package unnamed;

public enum ReopenAction {
    NONE,
    REOPEN,
    LEAVE_TO_APP
}
