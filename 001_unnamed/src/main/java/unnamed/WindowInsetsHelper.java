package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Platform insets helpers for the insets copies.
 */
public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    /** An empty platform insets builder. */
    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * Hands the insets to the insets-animation listener stored on the view (the tag that
     * InsetsAnimationCompat.setCallback sets), if there is one.
     */
    public static void dispatchInsets(WindowInsets insets, View view) {
        Object listener = view.getTag(2131297037);
        if (listener instanceof View.OnApplyWindowInsetsListener) {
            ((View.OnApplyWindowInsetsListener) listener).onApplyWindowInsets(view, insets);
        }
    }
}
