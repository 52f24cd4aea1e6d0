package unnamed;

import android.media.AudioManager;

/**
 * The wired/Bluetooth headset used as a PTT source. While a headset connection is awaited a
 * pending timeout may be scheduled; SatelliteFetcher kind 16 gives up waiting: it cancels the
 * timeout, moves audio back to the speaker and forgets the transmit source.
 */
public final class HeadsetPttLink {
    public final AudioManager audioManager;
    public boolean awaitingConnection;
    public PendingTask pendingTask;
    public TransmitSource source;

    public HeadsetPttLink(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    /** Routes audio to the speaker (true) or back to the headset (false). */
    public final void applyRouteChange(boolean toSpeaker) {
        this.audioManager.setSpeakerphoneOn(toSpeaker);
    }

    public final void resetSource() {
        this.source = null;
    }
}
