/*
 * Keeps the radio service's ongoing notification in step with radio events. Each event becomes a
 * NotificationContent, is compared with the last one posted, and only a changed value is rebuilt
 * into a Notification and posted under id 1. buildNotification adds a stop-transmit chronometer
 * while transmitting, a reconnect action when offered, and a quit action whose form depends on the
 * Android version; createAction builds the broadcast actions sent to RadioActionReceiver.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.tordavio.radio.QuitActivity;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.service.RadioActionReceiver;
import com.tordavio.radio.service.RadioForegroundService;

public final class RadioNotificationController implements EventCallback {
    public final RadioForegroundService service;
    public final DelegateHolder handler;
    /**
     * Last content posted; null at start, so the first event always posts.
     */
    public NotificationContent lastState;
    public boolean updatePending;

    public RadioNotificationController(RadioForegroundService service) {
        this.service = service;
        // The DelegateHolder wraps this controller and is passed to ChannelHelper.buildStatus on
        // every event.
        this.handler = new DelegateHolder(this);
    }

    @Override
    public final void onEvent(CallbackEvent state) {
        this.updatePending = false;
        NotificationContent notificationContent = ChannelHelper.buildStatus(state, false, this.handler);
        // Equal content skips the system call entirely. lastState is set before notify, so if
        // posting fails, the same content is not retried until it changes.
        if (!notificationContent.equals(this.lastState)) {
            this.lastState = notificationContent;
            try {
                // A null manager skips the update, but lastState still records the content.
                NotificationManager manager = this.service.getSystemService(NotificationManager.class);
                if (manager != null) {
                    manager.notify(1, buildNotification(notificationContent));
                }
            } catch (RuntimeException securityException) {
                String securityMessage = securityException.getMessage();
                if (securityMessage == null) {
                    securityMessage = securityException.getClass().getSimpleName();
                }
                Logger.log('W', "UR-UI", "Radio notification not updated: %s", new Object[]{securityMessage});
            }
        }
    }

    public final Notification.Action createAction(int actionTitle, String actionName, int requestCode, boolean requiresAuth) {
        // 201326592 is FLAG_IMMUTABLE plus FLAG_UPDATE_CURRENT. Callers pass distinct request
        // codes: 1 for quit, 2 for stop, 3 for reconnect.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.service, requestCode, new Intent(this.service, RadioActionReceiver.class).setAction(actionName), 201326592);
        RadioForegroundService context = this.service;
        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(null, context.getString(actionTitle), pendingIntent);
        // setAuthenticationRequired exists only from API 31, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 31) {
            actionBuilder.setAuthenticationRequired(requiresAuth);
        }
        Notification.Action action = actionBuilder.build();
        return action;
    }

    public final Notification buildNotification(NotificationContent content) {
        Intent launchIntent = new Intent(this.service, RadioActivity.class);
        // 603979776 combines FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP, so tapping
        // brings back an existing RadioActivity instead of stacking a new one.
        launchIntent.setFlags(603979776);
        RadioForegroundService context = this.service;
        Notification.Builder builder = new Notification.Builder((Context) context, "radio_service").setContentTitle(content.title).setContentText(content.text).setSubText(content.subText).setSmallIcon(2131230917).setContentIntent(PendingIntent.getActivity(context, 20001, launchIntent, 201326592)).setOngoing(true).setOnlyAlertOnce(true).setCategory("service").setVisibility(1);
        Long startTime = content.txStartElapsedMs;
        if (startTime != null) {
            // Converts the elapsed-realtime start into wall-clock time. If transmitting began at
            // elapsed 10,000 ms and it is now 25,000 ms, when is set 15,000 ms before the current
            // wall time, and the chronometer shows 0:15.
            builder.setWhen(System.currentTimeMillis() - (SystemClock.elapsedRealtime() - startTime.longValue())).setShowWhen(true).setUsesChronometer(true).addAction(createAction(2131820651, "com.tordavio.radio.action.STOP_TX", 2, false));
        } else {
            builder.setShowWhen(false);
        }
        if (content.offersReconnect) {
            builder.addAction(createAction(2131820660, "com.tordavio.radio.action.RECONNECT_SESSION", 3, false));
        }
        // Below API 31 the quit action opens QuitActivity directly in a new task. From 31 on, it
        // is a broadcast to RadioActionReceiver that requires the device to be unlocked.
        if (Build.VERSION.SDK_INT < 31) {
            PendingIntent tapIntent = PendingIntent.getActivity(this.service, 1, new Intent(this.service, QuitActivity.class).addFlags(268435456), 201326592);
            RadioForegroundService context2 = this.service;
            Notification.Action build = new Notification.Action.Builder(null, context2.getString(2131820650), tapIntent).build();
            builder.addAction(build);
        } else {
            builder.addAction(createAction(2131820650, "com.tordavio.radio.action.QUIT", 1, true));
        }
        Notification build2 = builder.build();
        return build2;
    }
}
