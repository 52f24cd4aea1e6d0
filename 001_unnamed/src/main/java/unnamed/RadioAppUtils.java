package unnamed;

import java.util.Locale;

/** Texts of the pass alerts. */
public final class RadioAppUtils {
    private RadioAppUtils() {
    }

    /** An elevation in whole degrees, e.g. 45.4 gives "45°"; Locale.US keeps the number format fixed. */
    public static String formatElevation(double degrees) {
        return String.format(Locale.US, "%.0f°", degrees);
    }
}
