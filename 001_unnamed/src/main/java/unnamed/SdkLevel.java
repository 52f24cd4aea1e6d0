package unnamed;

import android.os.Build;

/**
 * Utility class for checking current SDK level.
 */
public abstract class SdkLevel {
    /**
     * Read once when the class loads; true on API 28 (P) and above.
     */
    public static final boolean isAtLeastP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
}
