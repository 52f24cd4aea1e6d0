package unnamed;

import android.app.Notification;

/**
 * Both hints are set to 0 on the given builder.
 */
public abstract class NotificationActionHints {

    public static void emphasized(Notification.Action.Builder builder) {
        builder.setEmphasisHint(0);
    }

    public static void styled(Notification.Action.Builder builder) {
        builder.setStyleHint(0);
    }
}
