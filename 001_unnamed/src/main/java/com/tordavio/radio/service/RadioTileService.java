/*
 * Drives a Quick Settings tile that shows whether the radio is active: a foreground service
 * instance exists and ListenerRegistry is not pending. While the tile is visible it is registered
 * with ListenerRegistry, and each event re-renders the label and subtitle through applyTileState.
 * A tap when inactive opens RadioActivity. A tap when active asks for confirmation, first waiting
 * for an unlock if the device is locked.
 */
package com.tordavio.radio.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.view.ContextThemeWrapper;

import com.tordavio.radio.RadioActivity;

import unnamed.AlertBuilder;
import unnamed.Api34Compat;
import unnamed.DelayedRunnable;
import unnamed.DialogClickListener;
import unnamed.EventCallback;
import unnamed.ListenerRegistry;
import unnamed.CallbackEvent;
import unnamed.TaggedHolder;

public final class RadioTileService extends TileService implements EventCallback {
    public static TaggedHolder companion;

    @Override
    public final void onEvent(final CallbackEvent event) {
        // The same active test appears in onClick and onStartListening, so changing it here alone
        // would make the tile's look disagree with its tap behaviour.
        applyTileState(event, RadioForegroundService.instance != null && !ListenerRegistry.pending);
    }

    public final void showConfirmDialog() {
        final AlertBuilder builder = new AlertBuilder(new ContextThemeWrapper(this, 2131886938));
        builder.setTitle(2131820933);
        builder.setMessage(2131820871);
        builder.setPositiveButton(2131820650, new DialogClickListener(this, (byte) 7));
        builder.setNegativeButton(2131820832, null);
        showDialog(builder.create());
    }

    public final void applyTileState(final CallbackEvent event, final boolean isActive) {
        final Tile qsTile = getQsTile();
        if (qsTile == null) {
            return;
        }
        // isActive picks between the two tile state values.
        qsTile.setState(isActive ? 2 : 1);
        qsTile.setLabel(getString(2131822066));
        // Subtitles are set only on API 29 and later; older versions show just the label.
        if (Build.VERSION.SDK_INT >= 29) {
            String subtitle = getString(2131821634);
            subtitle.getClass();
            // Inactive keeps the fixed default subtitle. Active with no event shows a blank one.
            // Otherwise the event's source enum name and title fill the format string.
            if (isActive) {
                if (event == null) {
                    subtitle = "";
                } else {
                    Object[] args = {event.source.name(), event.title};
                    subtitle = getString(2131821842, args);
                    subtitle.getClass();
                }
            }
            qsTile.setSubtitle(subtitle);
        }
        // Without updateTile none of the changes above reach the system UI.
        qsTile.updateTile();
    }

    @Override
    public final void onClick() {
        super.onClick();
        // When not active, a tap launches the app instead of offering the confirmation dialog.
        if (RadioForegroundService.instance == null || ListenerRegistry.pending) {
            final Intent intent = new Intent(this, RadioActivity.class).addFlags(872415232);
            intent.getClass();
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 20003, intent, 201326592);
            // The PendingIntent is used only on API 34 and later; older versions pass the Intent
            // directly.
            if (Build.VERSION.SDK_INT >= 34) {
                Api34Compat.startTileActivity(this, pendingIntent);
                return;
            } else {
                startActivityAndCollapse(intent);
                return;
            }
        }
        // On a locked device the runnable runs only after the user unlocks.
        if (isLocked()) {
            unlockAndRun(new DelayedRunnable(this, (byte) 3));
        } else {
            showConfirmDialog();
        }
    }

    @Override
    public final void onStartListening() {
        super.onStartListening();
        // Registering before the first render means no event is lost between rendering and
        // listening.
        ListenerRegistry.addListener(this);
        applyTileState(ListenerRegistry.sink, RadioForegroundService.instance != null && !ListenerRegistry.pending);
    }

    @Override
    public final void onStopListening() {
        // Unregistering before super stops further onEvent calls once the tile is no longer
        // listening.
        ListenerRegistry.removeListener(this);
        super.onStopListening();
    }
}
