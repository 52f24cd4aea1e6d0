package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.tordavio.radio.R;

/**
 * The progress of an app update download shown as a notification on the "app_updates" channel
 * (UpdateController.startDownload picks it while notifications are allowed; otherwise TaggedHolder
 * shows a dialog). onIndexSelected shows the percent done (null: not known yet); dismiss takes the
 * notification away.
 */
public final class NotificationDisplay implements SelectionCallback {
    /** Apart from the "update ready" notification (id 3). */
    public static final int NOTIFICATION_ID = 4;

    public final Context context;
    public final String version;
    /** The download's cancel command (MicGainCommand kind 12), as the dialog's cancel button holds it. */
    public final MicGainCommand cancel;

    public NotificationDisplay(Context context, String version, MicGainCommand cancel) {
        this.context = context;
        this.version = version;
        this.cancel = cancel;
    }

    @Override
    public void onIndexSelected(Integer percent) {
        Notification notification = new Notification.Builder(this.context, "app_updates")
                .setSmallIcon(R.drawable.ic_notification_radio)
                .setContentTitle(this.context.getString(R.string.update_title_downloading))
                .setContentText(this.context.getString(R.string.update_downloading, this.version))
                .setProgress(100, percent != null ? percent.intValue() : 0, percent == null)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        // A failed notification is logged and the download goes on, as with the ready notification.
        try {
            NotificationManager manager = this.context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.notify(NOTIFICATION_ID, notification);
            }
        } catch (RuntimeException e) {
            String message = e.getMessage();
            Logger.log('W', "UR-UI", "Update progress notification failed: %s", new Object[]{message != null ? message : e.getClass().getSimpleName()});
        }
    }

    @Override
    public void dismiss() {
        NotificationManager manager = this.context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
