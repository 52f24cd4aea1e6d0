/*
 * Adapts a platform insets callback to an InsetsListener that works on WindowInsetsCompat. Below
 * API 30 it first dispatches the raw insets to the stored view. If the insets equal the last ones
 * seen, it only calls the listener. Otherwise it records the insets, calls the listener and, below
 * API 30 only, asks the view to request insets again. On API 30 and later, it records the insets
 * and calls the listener with no extra dispatch.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final InsetsListener listener;
    public WindowInsetsCompat lastInsets;

    public WindowInsetsApplier(View view, InsetsListener insetsListener) {
        this.view = view;
        this.listener = insetsListener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        WindowInsetsCompat windowInsets2 = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view);
        int i = Build.VERSION.SDK_INT;
        InsetsListener insetsListener = this.listener;
        if (i < 30) {
            WindowInsetsHelper.dispatchInsets(windowInsets, this.view);
            // Identical insets on a repeat pass go straight to the listener without updating
            // lastInsets or requesting another pass, so the re-request below does not repeat for
            // unchanged insets.
            if (windowInsets2.equals(this.lastInsets)) {
                return insetsListener.onApplyWindowInsets(view, windowInsets2).toWindowInsets();
            }
        }
        this.lastInsets = windowInsets2;
        WindowInsetsCompat windowInsetsCompatOnApplyWindowInsets = insetsListener.onApplyWindowInsets(view, windowInsets2);
        if (i >= 30) {
            return windowInsetsCompatOnApplyWindowInsets.toWindowInsets();
        }
        WeakHashMap weakHashMap = ViewHelper.viewHelpers;
        view.requestApplyInsets();
        return windowInsetsCompatOnApplyWindowInsets.toWindowInsets();
    }
}
