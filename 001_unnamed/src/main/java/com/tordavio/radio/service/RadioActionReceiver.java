/*
 * Routes a tapped notification action to the running RadioApp: stopping transmission, quitting,
 * reconnecting, retrying the RF module, reconnecting a saved session, or dismissing a private-call
 * notification. Each case reads what it needs from the app object (triggers, the radioMode
 * preference, the screen, the VoIP controller, the notification holder) and then returns. QUIT
 * also clears keepRunning and stops RadioForegroundService, whose onDestroy then runs the full
 * teardown.
 */
package com.tordavio.radio.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordavio.radio.RadioApp;

import unnamed.NotificationChannelHolder;
import unnamed.RadioAction2;
import unnamed.ReopenAction;
import unnamed.ConnectionAlerts;
import unnamed.ActionTrigger;
import unnamed.PrefKeys;
import unnamed.Logger;
import unnamed.AppLocator;
import unnamed.Errors;
import unnamed.RadioScreen;
import unnamed.Controller;
import unnamed.RadioMode2;
import unnamed.ExitCauseInfo;
import unnamed.SatelliteFetcher;

/**
 * Handles taps on the actions of the app's notifications.
 */
public final class RadioActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        RadioApp radioApp = AppLocator.getApp(context);
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "com.tordavio.radio.action.STOP_TX":
                    // Fires the primary trigger only when one is set; the Bluetooth PTT stop and
                    // the VoIP transmit stop run in either case, with the radio screen's onResume
                    // between them when a screen exists.
                    ActionTrigger stopTxAction = radioApp.primaryTrigger;
                    if (stopTxAction != null) {
                        stopTxAction.fire();
                    }
                    radioApp.getBtPtt().stopAll();
                    RadioScreen stopTxDriver = radioApp.radioScreen;
                    if (stopTxDriver != null) {
                        stopTxDriver.onResume();
                    }
                    radioApp.getVoipController().stopTransmit();
                    return;

                // Repeats the STOP_TX steps with the queued action in place of the primary
                // trigger. It then shuts the VoIP controller down, drops its serverInfo and clears
                // keepRunning before stopping the service, so keepRunning no longer counts toward
                // the running state if the service is restarted.
                case "com.tordavio.radio.action.QUIT":
                    RadioAction2 quitAction = radioApp.queuedRadioAction;
                    if (quitAction != null) {
                        quitAction.call();
                    }
                    radioApp.getBtPtt().stopAll();
                    RadioScreen quitDriver = radioApp.radioScreen;
                    if (quitDriver != null) {
                        quitDriver.onResume();
                    }
                    radioApp.getVoipController().stopTransmit();
                    radioApp.getVoipController().shutdown();
                    radioApp.getVoipController().serverInfo = null;
                    radioApp.keepRunning = false;
                    radioApp.stopService(new Intent(radioApp, RadioForegroundService.class));
                    return;

                case "com.tordavio.radio.action.RECONNECT":
                    ActionTrigger reconnectAction = radioApp.secondaryTrigger;
                    // A missing preference or a name that findByName does not match falls back to
                    // IP.
                    String modeName = (String) radioApp.getPref(PrefKeys.radioMode);
                    RadioMode2 mode = ExitCauseInfo.findByName(modeName);
                    if (mode == null) {
                        mode = RadioMode2.IP;
                    }
                    // Non-IP modes get NONE. In IP mode, a set secondary trigger gives REOPEN and
                    // a null one gives LEAVE_TO_APP.
                    ReopenAction plan = mode != RadioMode2.IP
                            ? ReopenAction.NONE
                            : reconnectAction != null ? ReopenAction.REOPEN : ReopenAction.LEAVE_TO_APP;
                    // The branch is chosen by the plan's ordinal: 0 only dismisses the connection
                    // alert, 1 dismisses it and fires the trigger when set, 2 only logs, and any
                    // other value goes to Errors.unreachable.
                    int ordinal = plan.ordinal();
                    if (ordinal == 0) {
                        ConnectionAlerts connectionAlerts = radioApp.connectionAlerts;
                        if (connectionAlerts == null) {
                            Errors.throwUninitialized("connectionAlerts");
                            throw null;
                        }
                        connectionAlerts.dismiss();
                        return;
                    }
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            Errors.unreachable();
                            return;
                        }
                        // Nothing is reopened on this path; the log records that reconnecting is
                        // left to the alert's own tap, which opens the app.
                        Logger.log('W', "UR-UI", "Reconnect from the alert: no radio screen; the alert's tap opens the app");
                        return;
                    } else {
                        ConnectionAlerts connectionAlerts = radioApp.connectionAlerts;
                        if (connectionAlerts == null) {
                            Errors.throwUninitialized("connectionAlerts");
                            throw null;
                        }
                        connectionAlerts.dismiss();
                        if (reconnectAction != null) {
                            reconnectAction.fire();
                            return;
                        }
                        return;
                    }

                case "com.tordavio.radio.action.RETRY_RF_MODULE":
                    // Without a tertiary trigger the tap is only logged, so retrying depends on
                    // the app being open.
                    ActionTrigger retryRfConnection = radioApp.tertiaryTrigger;
                    if (retryRfConnection == null) {
                        Logger.log('W', "UR-UI", "Try Again from the alert: no radio screen; the alert's tap opens the app");
                        return;
                    }
                    retryRfConnection.fire();
                    return;

                case "com.tordavio.radio.action.RECONNECT_SESSION":
                    String sessionModeName = (String) radioApp.getPref(PrefKeys.radioMode);
                    RadioMode2 sessionMode = ExitCauseInfo.findByName(sessionModeName);
                    if (sessionMode == null) {
                        sessionMode = RadioMode2.IP;
                    }
                    ActionTrigger sessionReconnectAction = radioApp.secondaryTrigger;
                    // The wrapper is built before the mode check but is called only in IP mode
                    // when no secondary trigger is set. Example: IP mode with a trigger fires the
                    // trigger and never calls the wrapper.
                    SatelliteFetcher reconnect = new SatelliteFetcher(0, radioApp.getVoipController(), Controller.class, "reconnect", "reconnect()Z", 0, (byte) 22);
                    if (sessionMode != RadioMode2.IP) {
                        return;
                    }
                    if (sessionReconnectAction != null) {
                        sessionReconnectAction.fire();
                        return;
                    }
                    // A false result is logged as there being no saved session; a true result
                    // needs no further step.
                    if (!((Boolean) reconnect.call()).booleanValue()) {
                        Logger.log('W', "UR-UI", "Reconnect from the notification: no saved session");
                        return;
                    }
                    return;

                case "com.tordavio.radio.action.DISMISS_PRIVATE_CALL":
                    NotificationChannelHolder payloadFor = radioApp.getNotificationHolder();
                    // The notification is cancelled by the tag "private_call" together with the
                    // caller_id extra, which is 0 when the intent carries none. Nothing is
                    // cancelled if no NotificationManager is returned.
                    int intExtra = intent.getIntExtra("caller_id", 0);
                    NotificationManager notificationManager = payloadFor.context.getSystemService(NotificationManager.class);
                    if (notificationManager != null) {
                        notificationManager.cancel("private_call", intExtra);
                        return;
                    }
                    return;
            }
        }
        // Reached only for a null action or one that no case matches, because every case returns.
        Logger.log('W', "UR-UI", "Unknown notification action %s", new Object[]{intent.getAction()});
    }
}
