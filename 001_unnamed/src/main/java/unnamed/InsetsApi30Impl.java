/*
 * Answers compat insets queries on top of a platform WindowInsets, using the per-type insets
 * lookups the platform has offered since API 30. Each query turns the compat type mask into the
 * platform type and wraps the platform result as compat Insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;
import androidx.core.graphics.Insets;

public class InsetsApi30Impl extends WindowInsetsCompatBase {
    /**
     * Compat wrapper around the platform's WindowInsets.CONSUMED constant, built once with a null
     * second argument and shared by all callers.
     */
    public static final WindowInsetsCompat CONSUMED_INSETS = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);

    /**
     * Returns insets for the type as if those bars were shown, so a hidden system bar still
     * reports its size.
     */
    @Override
    public Insets getOptionBits(int insetsType) {
        // The compat type mask is converted to the platform type before querying. Platform insets
        // are wrapped in Insets.
        return Insets.toCompatInsets(platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatformType(insetsType)));
    }

    /**
     * Unlike getOptionBits, this takes visibility into account, so bars that are currently hidden
     * contribute zero.
     */
    @Override
    public Insets getInsetsForType(int insetsType) {
        return Insets.toCompatInsets(platformInsets.getInsets(InsetsTypes.toPlatformType(insetsType)));
    }

    public InsetsApi30Impl(WindowInsetsCompat windowInsetsCompat, WindowInsets insets) {
        super(windowInsetsCompat, insets);
    }

    /**
     * Empty: applying these insets to a view does nothing here.
     */
    @Override
    public final void applyToView(View view) {
    }
}
