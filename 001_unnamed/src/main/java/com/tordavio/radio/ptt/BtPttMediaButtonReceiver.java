package com.tordavio.radio.ptt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.core.content.IntentCompat;

import unnamed.AppLocator;
import unnamed.MediaButtonSource;
import unnamed.KeyMediaHandler;
import unnamed.MediaSessionController;

/**
 * Media-button presses that reach the Bluetooth PTT media session as broadcasts (the session's
 * media-button receiver). The key goes to the same handler as the session callback.
 */
public final class BtPttMediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_KEY_EVENT, KeyEvent.class);
        if (event == null) {
            return;
        }
        MediaSessionController session = AppLocator.getApp(context).getBtPtt().getMediaSession();
        session.logMediaButton("receiver", event);
        KeyMediaHandler handler = session.activeHandler;
        if (handler != null) {
            handler.combine(event, MediaButtonSource.BLUETOOTH);
        }
    }
}
