package unnamed;

import android.view.WindowInsetsController;

/**
 * System bar appearance through a {@link WindowInsetsController}.
 */
public final class AppearanceModeUtils {
    private AppearanceModeUtils() {
    }

    /** Touches the appearance with an empty mask, so the controller reports its current flags. */
    public static void resetAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 0);
    }

    /** Clears the given appearance flags and keeps the others. */
    public static void clearAppearanceFlags(WindowInsetsController controller, int flags) {
        controller.setSystemBarsAppearance(0, flags);
    }
}
