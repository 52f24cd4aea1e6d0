package unnamed;

import android.app.Notification;

/** The framework builder a NotificationBuilder fills; styles attach themselves to it. */
public final class NotificationBuilderHolder {
    public final Notification.Builder builder;

    public NotificationBuilderHolder(Notification.Builder builder) {
        this.builder = builder;
    }
}
