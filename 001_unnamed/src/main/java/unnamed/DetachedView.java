package unnamed;

import android.view.View;

/** A view that a posted DelayedRunnable (kind 15) takes out of its parent. */
public final class DetachedView {
    public final View view;

    public DetachedView(View view) {
        this.view = view;
    }
}
