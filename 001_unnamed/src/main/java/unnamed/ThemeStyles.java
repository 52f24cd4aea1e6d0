package unnamed;

import com.tordavio.radio.R;

/**
 * The selectable colour themes' overlay styles, one per entry of the theme_names array and in its
 * order.
 */
public final class ThemeStyles {
    public static final int[] STYLES = {
            R.style.ThemeOverlay_Radio_Classic,
            R.style.ThemeOverlay_Radio_Dark,
            R.style.ThemeOverlay_Radio_NightRed,
            R.style.ThemeOverlay_Radio_Amber,
            R.style.ThemeOverlay_Radio_HighContrast,
    };

    public static int styleForIndex(int index) {
        return STYLES[index];
    }
}
