/*
 * Stable-inset layer over a platform WindowInsets. The consume methods wrap the platform's
 * consumed copies in new WindowInsetsCompat objects with no view, and isConsumed asks the platform
 * directly.
 */
package unnamed;

import android.view.WindowInsets;
import androidx.core.graphics.Insets;

public class StableInsetsWindowInsets extends WindowInsetsBase {
    public Insets stableInsets;

    public StableInsetsWindowInsets(WindowInsetsCompat broadcaster, WindowInsets host) {
        super(broadcaster, host);
        this.stableInsets = null;
    }

    @Override
    public WindowInsetsCompat consumeStableInsets() {
        return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeStableInsets(), null);
    }

    @Override
    public WindowInsetsCompat consumeSystemWindowInsets() {
        return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeSystemWindowInsets(), null);
    }

    @Override
    public final Insets getStableInsets() {
        // Built once from the four platform stable inset values and then cached. A value given to
        // setStableInsets is returned unchanged, and setting null makes the next call rebuild it.
        if (this.stableInsets == null) {
            WindowInsets insets = this.platformInsets;
            this.stableInsets = Insets.of(insets.getStableInsetLeft(), insets.getStableInsetTop(), insets.getStableInsetRight(), insets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(Insets insets) {
        this.stableInsets = insets;
    }
}
