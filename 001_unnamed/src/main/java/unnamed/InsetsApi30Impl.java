package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsApi30Impl extends WindowInsetsCompatBase {
    /**
     * Wraps the platform's shared consumed insets.
     */
    public static final bn1 CONSUMED_INSETS = bn1.g(WindowInsets.CONSUMED, null);

    @Override
    public Insets2 getInsetsIgnoringVisibility(int insetsType) {
        // The compat type mask is converted to the platform type before querying. Platform insets
        // are wrapped in Insets2.
        return Insets2.from(platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatformType(insetsType)));
    }

    @Override
    public Insets2 getInsetsForType(int insetsType) {
        return Insets2.from(platformInsets.getInsets(InsetsTypes.toPlatformType(insetsType)));
    }

    public InsetsApi30Impl(bn1 windowInsetsCompat, WindowInsets insets) {
        super(windowInsetsCompat, insets);
    }

    @Override
    public final void applyToView(View view) {
    }
}
