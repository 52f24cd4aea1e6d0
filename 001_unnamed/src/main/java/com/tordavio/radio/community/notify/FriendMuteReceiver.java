/*
 * Handles the mute action by checking the broadcast's callsign extra and then handing the server
 * call to the background worker. goAsync keeps the broadcast open past onReceive, and its pending
 * result goes to BackgroundTask3 along with the client and app.
 */
package com.tordavio.radio.community.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordavio.radio.RadioApp;

import java.util.regex.Pattern;

import unnamed.AppLocator;
import unnamed.BackgroundTask3;
import unnamed.RadioApiClient;

/**
 * The "Mute" action of a friend-online notification: tells the server to stop online alerts for
 * that friend, then removes the notification.
 */
public final class FriendMuteReceiver extends BroadcastReceiver {
    /**
     * Letter and digit groups joined by single '/' or '-' characters: "AB1CD/P" matches, but
     * "AB1CD//P" and "-AB1" do not.
     */
    public static final Pattern callsignPattern = Pattern.compile("[A-Za-z0-9]+(?:[/-][A-Za-z0-9]+)*");

    @Override
    public void onReceive(Context context, Intent intent) {
        String callsign = intent.getStringExtra("callsign");
        // A missing or malformed callsign drops the broadcast without any server call.
        if (callsign == null || !callsignPattern.matcher(callsign).matches()) {
            return;
        }
        RadioApp app = AppLocator.getApp(context);
        RadioApiClient client = app.apiClient;
        if (client == null) {
            return;
        }
        // Must be taken before leaving onReceive, because the work finishes later on the worker.
        PendingResult pending = goAsync();
        app.bgWorker.execute(new BackgroundTask3(client, callsign, app.bgWorker, pending, app));
    }
}
