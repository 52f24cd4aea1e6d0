package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/**
 * The private-call notifications of the app: the context they are posted from, the call waiting
 * to be returned when the radio is free (pendingCallBack) and the prompt waiting for the screen
 * to come back (pendingRecord).
 */
public final class NotificationChannelHolder {
    public final Context context;
    public volatile PendingTelemetry pendingCallBack;
    public volatile CallRecord pendingRecord;

    public NotificationChannelHolder(Context context) {
        this.context = context;
    }

    /** Removes every private-call notification and forgets the calls waiting for an answer. */
    public void cancelAll() {
        this.pendingCallBack = null;
        this.pendingRecord = null;
        NotificationManager manager = this.context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if ("private_call".equals(posted.getTag())) {
                manager.cancel(posted.getTag(), posted.getId());
            }
        }
    }
}
