package unnamed;

import android.app.Notification;

/** APIs guarded behind API level 31 for backwards compatibility. */
public abstract class NotificationActionCompat {
    /**
     * Marks the action as not requiring the user to be authenticated
     * before invoking the associated intent.
     */
    public static void clearAuthenticationRequired(Notification.Action.Builder builder) {
        // setAuthenticationRequired exists from API 31 only; check the SDK level before calling.
        builder.setAuthenticationRequired(false);
    }
}
