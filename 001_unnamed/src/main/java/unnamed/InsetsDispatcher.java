package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Dispatches window insets into a view.
 */
public abstract class InsetsDispatcher {
    /**
     * Returns the insets as left after the view hierarchy has applied them.
     */
    public static WindowInsets dispatchInsets(View v, WindowInsets insets) {
        return v.dispatchApplyWindowInsets(insets);
    }
}
