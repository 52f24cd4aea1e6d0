/*
 * Audio focus listener that acts only on permanent focus loss: it logs a warning and clears the
 * owning PlayoutController's hasFocus flag, leaving it unchanged for every other focus change.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final PlayoutController owner;

    public AudioFocusListener(final PlayoutController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAudioFocusChange(final int focusChange) {
        final PlayoutController self = this.owner;
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Logger.log('W', "UR-AUDIO", "Audio focus lost");
            self.hasFocus = false;
        }
    }
}
