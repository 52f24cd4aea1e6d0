/*
 * Wraps a platform WindowInsets on API 34 and later: each compat type mask is turned into the
 * platform mask by InsetsTypes.toPlatformType before the platform is asked, and the platform
 * Insets are turned back into compat Insets.
 */
package unnamed;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

/**
 * From API 34 the type mask includes the system overlays (bit 256).
 */
public class InsetsApi34Impl extends WindowInsetsWrapper {
    /**
     * The platform's shared consumed insets, wrapped without a view.
     */
    public static final WindowInsetsCompat CONSUMED_INSETS = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);

    public InsetsApi34Impl(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }

    @Override
    public Insets getInsetsForType(int typeMask) {
        return Insets.toCompatInsets(this.platformInsets.getInsets(InsetsTypes.toPlatformType(typeMask)));
    }

    @Override
    public Insets getOptionBits(int typeMask) {
        // Same lookup, but the insets are reported as if those bars were shown, even while hidden.
        return Insets.toCompatInsets(this.platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatformType(typeMask)));
    }
}
