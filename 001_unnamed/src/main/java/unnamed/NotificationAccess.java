/*
 * Three-value enum for notification access, with no data or behavior.
 */
package unnamed;

public enum NotificationAccess {
   ENABLED,
   APP_BLOCKED,
   CHANNEL_BLOCKED;

    NotificationAccess() {
    }
}
