package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.radioface.ui.RadioFaceFragment;

/**
 * Redraws the radio screen from the view model: the face's status views (DMR panel, indicators,
 * overlay state) are bound again. The activity posts it (as a Runnable) or calls refresh() after a
 * change the view model does not publish by itself.
 */
public final class ScreenRefresher implements Runnable {
    public final RadioActivity activity;

    public ScreenRefresher(RadioActivity activity) {
        this.activity = activity;
    }

    /** Nothing happens before the face is created or once the activity is going away. */
    public final void refresh() {
        RadioActivity activity = this.activity;
        RadioFaceFragment face = activity.faceFragment;
        if (face == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        face.refreshStatusViews();
    }

    /** Asks for a redraw from any thread: the refresh runs on the main thread. */
    public final void requestUpdate() {
        this.activity.runOnUiThread(this);
    }

    @Override
    public final void run() {
        refresh();
    }
}
