package unnamed;

import android.os.Build;
import android.view.ViewGroup;

/**
 * Suppresses or resumes layout of a ViewGroup. Before API 29 the method is hidden; if a release
 * lacks it, the first failure turns the call off for the rest of the process.
 */
public final class LayoutSuppressor {
    public static boolean hiddenSupported = true;

    private LayoutSuppressor() {
    }

    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress);
            return;
        }
        if (hiddenSupported) {
            try {
                group.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                hiddenSupported = false;
            }
        }
    }
}
