/*
 * Reads the gesture, mandatory-gesture and tappable-element insets from the wrapped platform
 * WindowInsets on first use. Each value is converted to compat Insets and kept in its field for
 * later calls. inset hands the work to the platform's own inset copy and wraps the result.
 */
package unnamed;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * From API 29 the platform gives the gesture and tappable-element insets itself, and can inset a
 * copy.
 */
public class WindowInsetsCompatBase extends WindowInsetsApi28 {
    /**
     * Each stays null until its getter first runs, then serves every later call;
     * WindowInsetsBase.getInsetsForType reaches them for type bits 16, 32 and 64.
     */
    public Insets systemGestureInsets;
    public Insets mandatorySystemGestureInsets;
    public Insets tappableElementInsets;

    public WindowInsetsCompatBase(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }

    @Override
    public Insets getSystemGestureInsets() {
        if (this.systemGestureInsets == null) {
            this.systemGestureInsets = Insets.toCompatInsets(this.platformInsets.getSystemGestureInsets());
        }
        return this.systemGestureInsets;
    }

    @Override
    public Insets getMandatorySystemInsets() {
        if (this.mandatorySystemGestureInsets == null) {
            this.mandatorySystemGestureInsets = Insets.toCompatInsets(this.platformInsets.getMandatorySystemGestureInsets());
        }
        return this.mandatorySystemGestureInsets;
    }

    @Override
    public Insets getTappableElementInsets() {
        if (this.tappableElementInsets == null) {
            this.tappableElementInsets = Insets.toCompatInsets(this.platformInsets.getTappableElementInsets());
        }
        return this.tappableElementInsets;
    }

    @Override
    public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        // The result is built only from the platform's inset copy, so this object's cached fields,
        // overriding array, root insets and visibility flags are not passed to it.
        return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.inset(left, top, right, bottom), null);
    }
}
