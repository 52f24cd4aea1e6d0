package unnamed;

import java.util.Map;

/**
 * The home-screen widget colors for one of day or night: the face palette, the text colors on it
 * and the indicator colors keyed by their color resource id.
 */
public final class WidgetPalette {
    public final PaletteColors theme;
    public final int on;
    public final int onStrong;
    public final Map indicatorColors;

    public WidgetPalette(PaletteColors theme, int on, int onStrong, Map indicatorColors) {
        this.theme = theme;
        this.on = on;
        this.onStrong = onStrong;
        this.indicatorColors = indicatorColors;
    }
}
