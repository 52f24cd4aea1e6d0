/*
 * Whether a pending change is absent, an addition or a removal.
 */
package unnamed;

public enum PendingChangeType {
    NONE,
    ADDING,
    REMOVING
}
