package unnamed;

import android.view.View;

import com.tordavio.radio.RadioActivity;

/**
 * The controls shown over the face (RadioActivity.controls). Guess: they are showing while the
 * activity's content overlay is visible; the tuning prompts are held back meanwhile.
 */
public final class OverlayControls {
    public final RadioActivity activity;

    public OverlayControls(RadioActivity activity) {
        this.activity = activity;
    }

    public final boolean isShowing() {
        View overlay = this.activity.contentOverlay;
        return overlay != null && overlay.getVisibility() == View.VISIBLE;
    }
}
