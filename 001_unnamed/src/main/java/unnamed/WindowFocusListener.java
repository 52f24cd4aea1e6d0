/*
 * Forwards each window focus change from the view tree to the Transform, passing the new focus
 * state unchanged.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final Transform focusHandler;

    public WindowFocusListener(Transform focusHandler) {
        this.focusHandler = focusHandler;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        this.focusHandler.apply(hasFocus);
    }
}
