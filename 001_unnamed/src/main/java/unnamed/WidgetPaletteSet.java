package unnamed;

import android.os.Build;
import android.widget.RemoteViews;

import com.tordavio.radio.R;

import java.util.List;

/**
 * The widget palettes in force: day only, night only, or both (then the launcher picks by its own
 * night mode). WidgetPalettes builds them and keeps the last set in cache, keyed by the settings it
 * was built from.
 */
public final class WidgetPaletteSet {
    /** The color resources of the status indicators, resolved into each palette. */
    public static final List INDICATOR_COLOR_IDS = CollectionUtils2.listOf(new Integer[]{
            R.color.status_badge_online, R.color.status_badge_away, R.color.status_badge_offline});

    /** (key, palettes) of the last build. */
    public static Pair2 cache;

    public final WidgetPalette day;
    public final WidgetPalette night;

    public WidgetPaletteSet(WidgetPalette day, WidgetPalette night) {
        this.day = day;
        this.night = night;
    }

    /**
     * Calls the color setter `method` on the view with the color `color` gives for a palette: the
     * day and night colors both when this set has both (API 31+), else the one palette's color.
     */
    public void applyColor(RemoteViews views, int viewId, String method, Transform color) {
        if (day != null && night != null && Build.VERSION.SDK_INT >= 31) {
            views.setColorInt(viewId, method, ((Number) color.apply(day)).intValue(), ((Number) color.apply(night)).intValue());
            return;
        }
        WidgetPalette palette = day != null ? day : night;
        views.setInt(viewId, method, ((Number) color.apply(palette)).intValue());
    }
}
