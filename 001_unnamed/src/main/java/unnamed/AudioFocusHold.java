package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** An audio focus request that was granted; release() gives the focus back. */
public final class AudioFocusHold {
    public final AudioManager audioManager;
    public final AudioFocusRequest request;

    public AudioFocusHold(AudioManager audioManager, AudioFocusRequest request) {
        this.audioManager = audioManager;
        this.request = request;
    }

    public final void release() {
        this.audioManager.abandonAudioFocusRequest(this.request);
    }
}
