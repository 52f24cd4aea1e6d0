package com.tordavio.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tordavio.radio.service.RadioForegroundService;

import unnamed.RadioScreen;
import unnamed.RadioAction2;
import unnamed.AppLocator;

/**
 * Screen with no UI that shuts the radio down, then finishes.
 */
public final class QuitActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Teardown runs only on first creation, not when the activity is recreated. finish()
        // always runs.
        if (savedInstanceState == null) {
            RadioApp app = AppLocator.getApp(this);
            RadioAction2 action = app.pendingAction;
            if (action != null) {
                action.cancel();
            }
            app.audioEngine().release();
            RadioScreen screen = app.radioScreen;
            if (screen != null) {
                screen.disconnect();
            }
            // Reconnect is stopped first, then the connection is closed and its listener cleared.
            app.connection().stopReconnect();
            app.connection().close();
            app.connection().listener = null;
            // The flag is cleared before the foreground service is stopped.
            app.serviceRunning = false;
            app.stopService(new Intent(app, RadioForegroundService.class));
        }
        finish();
    }
}
