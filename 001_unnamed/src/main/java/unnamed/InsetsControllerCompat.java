/*
 * Reads and flips system bar appearance bits. With a window it edits the decor view's system UI
 * visibility bits. Without one it goes through the WindowInsetsController taken from the window at
 * construction.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Toggles system bar appearance flags, through the window's decor view when a
 * window is set and through the {@link WindowInsetsController} otherwise.
 */
public class InsetsControllerCompat extends AudioInputUtils {
    public final WindowInsetsController controller;
    public final Window win;

    public InsetsControllerCompat(Window win) {
        this.controller = win.getInsetsController();
        this.win = win;
    }

    @Override
    public boolean isActive() {
        Window w = this.win;
        if (w != null) {
            // Tests bit 8192 of the visibility; the controller path tests bit 8 of the bar
            // appearance instead.
            if ((w.getDecorView().getSystemUiVisibility() & 8192) == 0) return false;
        } else {
            AppearanceModeUtils.resetAppearance(controller);
            if ((controller.getSystemBarsAppearance() & 8) == 0) return false;
        }
        return true;
    }

    @Override
    public void setMuted(boolean enabled) {
        // Uses the same value, 16, on both paths.
        applyAppearance(16, 16, enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        applyAppearance(8192, 8, enabled);
    }

    /**
     * Sets or clears one bit and leaves the rest. With visibility 0, enabling 8192 gives 8192, and
     * disabling then masks it back to 0 with ~8192. On the controller path, passing the flag as
     * both value and mask changes only that bit.
     */
    public final void applyAppearance(int legacyFlag, int modernFlag, boolean enabled) {
        if (this.win != null) {
            if (enabled) {
                View v = this.win.getDecorView();
                v.setSystemUiVisibility(legacyFlag | v.getSystemUiVisibility());
            } else {
                View v = this.win.getDecorView();
                v.setSystemUiVisibility(v.getSystemUiVisibility() & (~legacyFlag));
            }
        } else if (enabled) {
            controller.setSystemBarsAppearance(modernFlag, modernFlag);
        } else {
            AppearanceModeUtils.clearAppearanceFlags(controller, modernFlag);
        }
    }
}
