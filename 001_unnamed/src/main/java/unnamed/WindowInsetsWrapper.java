/*
 * Adds nothing to InsetsApi30Impl; it passes the compat wrapper and platform insets straight to
 * its constructor.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsWrapper extends InsetsApi30Impl {
    public WindowInsetsWrapper(final WindowInsetsCompat insetsCompat, final WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }
}
