package com.tordavio.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tordavio.radio.service.RadioForegroundService;

import unnamed.RadioScreen;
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
            // A radio action still waiting for the main screen is dropped.
            app.pendingRadioAction = null;
            app.getBtPtt().release();
            RadioScreen screen = app.radioScreen;
            if (screen != null) {
                screen.stop();
            }
            // Reconnect is stopped first, then the VoIP session is closed.
            app.getVoipController().shutdown();
            // The flag is cleared before the foreground service is stopped.
            app.getBtPtt().running = false;
            app.stopService(new Intent(app, RadioForegroundService.class));
        }
        finish();
    }
}
