package unnamed;

import android.app.Notification;

/**
 * Both hints are set to 0 on the given builder: no semantic action, not contextual.
 */
public abstract class NotificationActionHints {

    public static void emphasized(Notification.Action.Builder builder) {
        builder.setSemanticAction(0);
    }

    public static void styled(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }
}
