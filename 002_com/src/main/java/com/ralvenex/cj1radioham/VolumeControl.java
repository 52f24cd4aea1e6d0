/*
 * Shows and sets the phone's media-stream volume through a TextView. text builds the label from
 * the current and maximum levels. bind turns the view into a tappable control. show opens a popup
 * of fixed levels; picking one sets the volume and then runs the caller's refresh callback so the
 * label can be rebuilt.
 */
package com.ralvenex.cj1radioham;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

final class VolumeControl {
    /** Label showing this phone's media stream volume. */
    static String text(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return "Volume " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" +
                audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + " ▾";
    }

    static void bind(TextView view, Runnable refresh) {
        view.setFocusable(true);
        // Sets a 48 dp minimum height in pixels, rounded by adding 0.5 before truncating; at
        // density 2.75 that gives 132.5, stored as 132.
        view.setMinHeight((int) (48f * view.getResources().getDisplayMetrics().density + 0.5f));
        view.setContentDescription("Change media volume");
        view.setOnClickListener(v -> show(v, refresh));
    }

    static void show(View anchor, Runnable refresh) {
        Context context = anchor.getContext();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        PopupMenu menu = new PopupMenu(context, anchor);
        // Always lists 16 entries, 0 to 15, whatever the stream's maximum is; a pick above the
        // maximum is clamped, so choosing 15 on a device whose maximum is 10 sets 10.
        for (int level = 0; level <= 15; level++) {
            // Copies the loop counter into an effectively final local so each click lambda
            // captures its own level.
            int value = level;
            menu.getMenu().add(String.valueOf(level)).setOnMenuItemClickListener(item -> {
                try {
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                            Math.min(value, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
                    refresh.run();
                } catch (Exception error) {
                    Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                }
                return true;
            });
        }
        menu.show();
    }
}
