/*
 * Kinds of change an item can go through: added, updated or removed.
 */
package unnamed;

public enum ChangeType {
    ADD,
    UPDATE,
    REMOVE;

    ChangeType() {
    }
}
