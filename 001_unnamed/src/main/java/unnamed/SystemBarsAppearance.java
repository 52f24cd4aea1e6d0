/*
 * Thin wrappers over WindowInsetsController.setSystemBarsAppearance(appearance, mask), which
 * changes only the flags inside the mask.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class SystemBarsAppearance {
    public static void resetAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }

    public static void clearAppearanceFlags(WindowInsetsController windowInsetsController, int i) {
        windowInsetsController.setSystemBarsAppearance(0, i);
    }

    /**
     * Mask 16 limits the change to the light navigation bar flag, which is set when i includes it
     * and cleared otherwise.
     */
    public static void setLightNavigationBars(WindowInsetsController windowInsetsController, int i) {
        windowInsetsController.setSystemBarsAppearance(i, 16);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController, int i) {
        windowInsetsController.setSystemBarsAppearance(i, 8);
    }
}
