/*
 * Handles a satellite pass alarm. It reads the satellite name, NORAD id, peak elevation, AOS and
 * LOS times, and optional text from the extras, and ignores any intent without a name. When no
 * text is sent, it builds a generic body from the rounded peak elevation. The broadcast is held
 * open with goAsync while two tasks run: a tuning refresh and a background SatellitePassAlert.
 * Both are given one countdown that starts at 2. showPassNotification builds the alarm-style
 * notification; its tap opens the app with the satellite id in the intent.
 */
package com.tordavio.radio.satellite.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppLocator;
import unnamed.NotificationBuilder;
import unnamed.NotificationStyleAdapter;
import unnamed.ObserverLocation;
import unnamed.SatellitePassAlert;
import unnamed.PendingResultCountdown;
import unnamed.TuningController;

public final class SatellitePassReceiver extends BroadcastReceiver {
    public static final int NOTIFICATION_ID;

    static {
        NOTIFICATION_ID = 0;
    }

    public static void showPassNotification(Context context, String name, int noradId, String passText, long aosMillis, long losMillis) {
        Intent launchIntent = new Intent(context, RadioActivity.class);
        launchIntent.setFlags(603979776);
        // The per-satellite data URI and the noradId request code keep PendingIntents for
        // different satellites separate, instead of one replacing another.
        launchIntent.setData(Uri.fromParts("satpass", String.valueOf(noradId), null));
        launchIntent.putExtra("open_satellite_tracker", noradId);
        PendingIntent pi = PendingIntent.getActivity(context, noradId, launchIntent, 201326592);
        long now = System.currentTimeMillis();
        // When AOS is unknown (0 or less), the notification assumes 5 minutes. For example, an AOS
        // 250000 ms away gives 4.17 minutes, shown as 4. An AOS already past is clamped to 0.
        long beforeAos = aosMillis > 0 ? aosMillis - now : 5 * 60000;
        int minsUntilAos = AppLocator.roundToInt(beforeAos / 60000.0d);
        if (minsUntilAos < 0) {
            minsUntilAos = 0;
        }
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "satellite_passes_v2");
        Notification notification = notificationBuilder.notification;
        notification.icon = R.drawable.ic_satellite;
        notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(context.getString(R.string.satellite_pass_notification_title, name, Integer.valueOf(minsUntilAos)));
        notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(passText);
        NotificationStyleAdapter style = new NotificationStyleAdapter((byte) 0);
        style.content = NotificationBuilder.limitCharSequenceLength(passText);
        notificationBuilder.setStyle(style);
        // The notification time is set only when AOS is known; otherwise the builder's own value
        // is kept.
        if (aosMillis > 0) {
            notification.when = aosMillis;
        }
        // The notification removes itself at LOS. No timeout is set when LOS is unknown or already
        // past.
        if (losMillis > now) {
            notificationBuilder.timeoutAfter = losMillis - now;
        }
        notificationBuilder.contentIntent = pi;
        notificationBuilder.alarm();
        notificationBuilder.autoCancel = false;
        notification.defaults = -1;
        notification.flags |= 1;
        Notification n = notificationBuilder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(NotificationManager.class);
        if (nm != null) {
            // The fixed tag plus noradId gives each satellite its own notification, and a later
            // alert for the same satellite replaces the earlier one.
            nm.notify("satellite_pass", noradId, n);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("sat_name");
        // Returning before goAsync lets a nameless broadcast finish normally, without ever
        // touching the countdown.
        if (name == null) {
            return;
        }
        int noradId = intent.getIntExtra("sat_norad_id", 0);
        double maxElevation = intent.getDoubleExtra("sat_max_el", 0.0d);
        long aos = intent.getLongExtra("sat_pass_aos", 0L);
        long los = intent.getLongExtra("sat_pass_los", 0L);
        String passText = intent.getStringExtra("sat_pass_text");
        if (passText == null) {
            passText = context.getString(R.string.satellite_pass_generic_body, Integer.valueOf(AppLocator.roundToInt(maxElevation)));
        }
        String body = passText;
        RadioApp radioApp = AppLocator.getApp(context);
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        // The broadcast finishes once both the pass refresh and the notification task are done.
        AtomicInteger remaining = new AtomicInteger(2);
        // Both the refresh and the alert task receive this same countdown object, which ends the
        // pending result.
        PendingResultCountdown done = new PendingResultCountdown(remaining, pendingResult);
        TuningController tc = radioApp.tuningController;
        final ObserverLocation observer = radioApp.getLocationFix();
        tc.refresh(observer, done);
        // The alert work runs on the app's background executor, off the main thread that calls
        // onReceive.
        radioApp.bgWorker.execute(new SatellitePassAlert(radioApp, noradId, aos, los, this, name, body, done));
    }
}
