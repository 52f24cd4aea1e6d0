/*
 * Presence values, with ordinals 0 to 3 in declaration order.
 */
package unnamed;

public enum PresenceState {
    ACTIVE,
    INACTIVE,
    CLOCK,
    OFFLINE
}
