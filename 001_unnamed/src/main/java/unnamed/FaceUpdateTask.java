/*
 * Runnable bound to a RadioFaceFragment that reposts itself on the fragment's main handler. Kind 0
 * redraws the mode label's dot animation every 400 ms. Any other kind rebinds the radio state
 * every 500 ms for as long as it remains the fragment's pendingRefreshTask.
 */
package unnamed;

import android.widget.TextView;

import com.tordavio.radio.radioface.ui.RadioFaceFragment;

public final class FaceUpdateTask implements Runnable {
    public final byte kind;
    public final RadioFaceFragment fragment;

    public FaceUpdateTask(RadioFaceFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        byte k = this.kind;
        RadioFaceFragment f = this.fragment;
        switch (k) {
            case 0: {
                RadioFaceViews h = f.viewHolder;
                if (h != null) {
                    TextView tv = h.modeLabel;
                    if (tv != null) {
                        tv.setText(f.buildDotsText());
                    }
                }
                // dotCount cycles through 0 to 3 (3 wraps to 0). The repost is unconditional, so
                // this loop continues until the task is removed from the handler.
                f.dotCount = (f.dotCount + 1) % 4;
                f.mainHandler.postDelayed(this, 400L);
                break;
            }
            default: {
                RadioFaceViews h = f.viewHolder;
                RadioController rs = f.getRadioState();
                // If the views or the radio state are gone, the task clears pendingRefreshTask and
                // stops without reposting.
                if (h == null || rs == null) {
                    f.pendingRefreshTask = null;
                    return;
                }
                f.bindRadioState(h, rs);
                // It reposts only while the fragment still points at this instance; replacing or
                // clearing that field ends the loop after the current run.
                if (f.pendingRefreshTask == this) {
                    f.mainHandler.postDelayed(this, 500L);
                }
                break;
            }
        }
    }
}
