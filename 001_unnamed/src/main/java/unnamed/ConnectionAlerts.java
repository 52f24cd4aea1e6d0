package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.service.RadioActionReceiver;

/**
 * The connection-lost alert of the IP link: posted on the connection_alerts channel when the link
 * drops while the app is in the background, with a Reconnect action (RadioActionReceiver's
 * RECONNECT), and taken down when the link is back or the receiver dismisses it.
 */
public final class ConnectionAlerts implements BusEventListener {
    public static final String TAG = "connection_alert";
    public static final int ID = 1;

    /** True while the radio is in IP mode, the one mode these alerts concern. */
    public final Task ipMode;
    /** True while the app is in the foreground, where the screen itself shows the loss. */
    public final Task foreground;
    /** Gives the NotificationChannelHolder the alert is posted through. */
    public final Task holder;
    public final AppHolder app;

    public ConnectionAlerts(Task ipMode, Task foreground, Task holder, AppHolder app) {
        this.ipMode = ipMode;
        this.foreground = foreground;
        this.holder = holder;
        this.app = app;
    }

    public final Context context() {
        return ((NotificationChannelHolder) this.holder.call()).context;
    }

    /** Takes down an alert a previous run of the process left posted. */
    public final void clearStale() {
        dismiss();
    }

    @Override
    public final void onEvent(BusEvent event) {
        if (!(event instanceof ConnectionStateChangedEvent)) {
            return;
        }
        ConnectionState3 state = ((ConnectionStateChangedEvent) event).state;
        if (state == ConnectionState3.DISCONNECTED) {
            if (((Boolean) this.ipMode.call()).booleanValue() && !((Boolean) this.foreground.call()).booleanValue()) {
                show();
            }
        } else if (state != ConnectionState3.AUTHENTICATING && state != ConnectionState3.SUBSCRIBING) {
            // The link is up again.
            dismiss();
        }
    }

    public final void show() {
        Context context = context();
        Intent launchIntent = new Intent(context, RadioActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        launchIntent.setFlags(67108864 | 536870912);
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
        PendingIntent tap = PendingIntent.getActivity(context, 20002, launchIntent, 67108864 | 134217728);
        PendingIntent reconnect = PendingIntent.getBroadcast(context, 20003,
                new Intent(context, RadioActionReceiver.class).setAction("com.tordavio.radio.action.RECONNECT"), 67108864 | 134217728);
        Notification notification = new Notification.Builder(context, "connection_alerts")
                .setSmallIcon(R.drawable.ic_qc_signal)
                .setContentTitle(context.getString(R.string.dialog_title_3))
                .setContentText(context.getString(R.string.error_connection_lost))
                .setContentIntent(tap)
                .addAction(new Notification.Action.Builder(null, context.getString(R.string.action_reconnect), reconnect).build())
                .setCategory("err")
                .setAutoCancel(true)
                .build();
        try {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.notify(TAG, ID, notification);
            }
        } catch (RuntimeException e) {
            String message = e.getMessage();
            Logger.log('W', "UR-UI", "Connection alert not posted: %s", new Object[]{message != null ? message : e.getClass().getSimpleName()});
        }
    }

    public final void dismiss() {
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancel(TAG, ID);
        }
    }
}
