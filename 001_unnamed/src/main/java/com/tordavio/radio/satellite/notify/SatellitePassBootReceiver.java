/*
 * After the device boots or the app package is replaced, starts a tuning refresh using the app's
 * last location fix. It holds the broadcast open with goAsync until the refresh reports back
 * through an ActionTask2 built around the pending result. Any other action is ignored. If a
 * refresh is already pending, the broadcast is released at once instead of starting a second one.
 */
package com.tordavio.radio.satellite.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordavio.radio.RadioApp;

import java.util.Set;

import unnamed.ActionTask2;
import unnamed.AppLocator;
import unnamed.ListUtils;
import unnamed.ObserverLocation;
import unnamed.ObserverPosition;
import unnamed.CollectionUtils;
import unnamed.TuningController;

public final class SatellitePassBootReceiver extends BroadcastReceiver {
    public static final Set HANDLED_ACTIONS = CollectionUtils.setOf(new String[]{"android.intent.action.BOOT_COMPLETED", "android.intent.action.MY_PACKAGE_REPLACED"});

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent is matched against both handled actions, so a stray or spoofed action returns
        // before goAsync and the broadcast ends normally.
        if (!ListUtils.contains(HANDLED_ACTIONS, intent.getAction())) {
            return;
        }
        RadioApp radioApp = AppLocator.getApp(context);
        // goAsync has to be called inside onReceive. From here on, the broadcast stays open until
        // done is called, either directly below or by the refresh.
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        TuningController tc = radioApp.tuningController;
        // The fix can be null when no location is known, and refresh is then given a null
        // observer.
        ObserverLocation obs = radioApp.getLocationFix();
        ObserverPosition position = obs != null ? obs.toGeoPoint() : null;
        ActionTask2 done = new ActionTask2(pendingResult, (byte) 26);
        // A refresh already started in this process: release the broadcast right away.
        if (tc.pendingBand != null) {
            done.call();
            return;
        }
        tc.refresh(obs, done);
    }
}
