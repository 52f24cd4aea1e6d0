package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Runs onChange when the display that displayProvider gives changes (e.g. rotates); other
 * displays and added or removed displays are ignored.
 */
public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final Task displayProvider;
    public final Task onChange;

    public DisplayChangeListener(Task displayProvider, Task onChange) {
        this.displayProvider = displayProvider;
        this.onChange = onChange;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        Display display = (Display) displayProvider.call();
        if (display != null && display.getDisplayId() == displayId) {
            onChange.call();
        }
    }
}
