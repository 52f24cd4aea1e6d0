package unnamed;

import android.media.AudioManager;

/** Keeps PlayoutController.hasFocus in step with the audio focus the RX playout requested. */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    public final PlayoutController playout;

    public FocusChangeListener(PlayoutController playout) {
        this.playout = playout;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Gains are positive, losses negative.
        playout.hasFocus = focusChange > 0;
    }
}
