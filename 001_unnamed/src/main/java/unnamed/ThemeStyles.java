/*
 * Maps a colour-theme choice, given as an index into the theme_names array, to its overlay style
 * resource. The returned id is the kind of style ThemeResolver.apply lays over an activity's
 * theme.
 */
package unnamed;

import com.tordavio.radio.R;

/**
 * The selectable colour themes' overlay styles, one per entry of the theme_names array and in its
 * order.
 */
public final class ThemeStyles {
    /**
     * Twenty-three entries, indices 0 to 22. Position must match theme_names, so an entry added,
     * removed or reordered here must be changed there in the same way.
     */
    public static final int[] STYLES = {
            R.style.ThemeOverlay_Radio_Classic,
            R.style.ThemeOverlay_Radio_Red,
            R.style.ThemeOverlay_Radio_Pink,
            R.style.ThemeOverlay_Radio_Purple,
            R.style.ThemeOverlay_Radio_DeepPurple,
            R.style.ThemeOverlay_Radio_Indigo,
            R.style.ThemeOverlay_Radio_Blue,
            R.style.ThemeOverlay_Radio_LightBlue,
            R.style.ThemeOverlay_Radio_Cyan,
            R.style.ThemeOverlay_Radio_Green,
            R.style.ThemeOverlay_Radio_LightGreen,
            R.style.ThemeOverlay_Radio_Lime,
            R.style.ThemeOverlay_Radio_Yellow,
            R.style.ThemeOverlay_Radio_Amber,
            R.style.ThemeOverlay_Radio_Orange,
            R.style.ThemeOverlay_Radio_DeepOrange,
            R.style.ThemeOverlay_Radio_Brown,
            R.style.ThemeOverlay_Radio_Grey,
            R.style.ThemeOverlay_Radio_BlueGrey,
            R.style.ThemeOverlay_Radio_Dark,
            R.style.ThemeOverlay_Radio_NightRed,
            R.style.ThemeOverlay_Radio_NightGreen,
            R.style.ThemeOverlay_Radio_HighContrast,
    };

    /**
     * index must be 0 to 22; any other value throws ArrayIndexOutOfBoundsException, since no
     * bounds check is made.
     */
    public static int styleForIndex(int index) {
        return STYLES[index];
    }
}
