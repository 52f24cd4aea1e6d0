/*
 * Releases an AudioTrack as soon as its playback marker is reached, ignoring any failure; periodic
 * notifications do nothing.
 */
package unnamed;

import android.media.AudioTrack;

public final class ReleaseOnMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    @Override
    public final void onMarkerReached(AudioTrack track) {
        // A null track is ignored.
        if (track != null) {
            try {
                track.release();
            } catch (Exception ignored) {
            }

        }
    }

    @Override
    public final void onPeriodicNotification(AudioTrack track) {
    }
}
