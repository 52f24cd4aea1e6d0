/*
 * Four outcomes in declaration order, with INSTALL first and NOTHING last.
 */
package unnamed;

public enum InstallAction {
    INSTALL,
    SHOW_FAILED,
    HOLD,
    NOTHING,
}
