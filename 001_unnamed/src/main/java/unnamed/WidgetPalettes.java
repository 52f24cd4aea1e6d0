/*
 * Resolves the color palettes for the home-screen widget. resolvePalette calls buildPalette and,
 * on a RuntimeException, logs it and builds a single palette from the context's current colors.
 * buildPalette derives the theme mode from stored preferences, the system night flag and the
 * app-wide night mode. It reuses a one-entry static cache keyed on those inputs and otherwise
 * calls createPalette once or twice. The view methods at the end form a separate drag-handling
 * callback contract for subclasses.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import com.tordavio.radio.RadioApp;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Builds the home-screen widget palettes (day, night or both) from app resources.
 */
public abstract class WidgetPalettes {
    public static WidgetPalette createPalette(Context context, boolean night) {
        // Works on a copy so the caller's configuration is never altered, and only the night bits
        // are replaced; e.g. a night-mode uiMode with night false keeps its other bits and
        // switches to NIGHT_NO.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | (night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        Context themedContext = context.createConfigurationContext(config);
        themedContext.getClass();
        // Base theme colors come from the original context plus the night flag, while the two
        // on-colors and the indicators are read through the themed context.
        PaletteColors theme = ArrayMapper.themeColors(context, night);
        int on = themedContext.getColor(2131101099);
        int onStrong = themedContext.getColor(2131101098);
        Iterable colorIds = WidgetPaletteSet.INDICATOR_COLOR_IDS;
        int capacity = MapUtils.calcHashCapacity(CollectionUtils3.sizeOrDefault(colorIds));
        // Insertion order follows INDICATOR_COLOR_IDS, and initial capacity is never below 16.
        LinkedHashMap indicatorColors = new LinkedHashMap<>(capacity >= 16 ? capacity : 16);
        for (Object colorId : colorIds) {
            indicatorColors.put(colorId, themedContext.getColor(((Number) colorId).intValue()));
        }

        return new WidgetPalette(theme, on, onStrong, indicatorColors);
    }

    public static WidgetPaletteSet resolvePalette(Context context) {
        try {
            return buildPalette(context);
        } catch (RuntimeException error) {
            String reason = error.getMessage();
            if (reason == null) {
                reason = error.getClass().getSimpleName();
            }

            Logger.log('W', "UR-UI", "Widget palette not resolved: %s", new Object[]{reason});

            // Fallback colors come from the unmodified context, so they follow whatever mode that
            // context is currently in.
            PaletteColors theme = new PaletteColors(
                    context.getColor(2131101187),
                    context.getColor(2131101186),
                    context.getColor(2131101195),
                    context.getColor(2131101193),
                    context.getColor(2131101191),
                    context.getColor(2131101194),
                    context.getColor(2131101188),
                    context.getColor(2131101185)
                );

            int on = context.getColor(2131101099);
            int onStrong = context.getColor(2131101098);
            Iterable iterable = WidgetPaletteSet.INDICATOR_COLOR_IDS;
            int capacity = MapUtils.calcHashCapacity(CollectionUtils3.sizeOrDefault(iterable));
            LinkedHashMap indicatorColors = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Object item : iterable) {
                indicatorColors.put(item, context.getColor(((Number) item).intValue()));
            }

            WidgetPalette palette = new WidgetPalette(theme, on, onStrong, indicatorColors);
            // The fallback fills only the day slot and is not cached, so the next call tries
            // buildPalette again.
            return new WidgetPaletteSet(palette, null);
        }
    }

    public static WidgetPaletteSet buildPalette(Context context) {
        DayNightMode light = DayNightMode.DAY;
        DayNightMode dark = DayNightMode.NIGHT;

        RadioApp app = AppLocator.getApp(context);
        Integer preferred = (Integer) app.getPref(PrefKeys.THEME_MODE);
        boolean systemNight = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        boolean appModeNight = AppDelegate.sDefaultNightMode == 2;

        Integer widgetStyle = (Integer) RadioApp.readPreference(app, PrefKeys.WIDGET_STYLE);

        List key = CollectionUtils2.listOf(new Integer[]{widgetStyle, preferred,
                (systemNight ? 1 : 0), (appModeNight ? 1 : 0)});

        Pair2 cached = WidgetPaletteSet.cache;
        if (cached != null) {
            List cachedKey = (List) cached.first;
            WidgetPaletteSet cachedPalettes = (WidgetPaletteSet) cached.second;
            // A hit requires all four key parts to match; any change replaces the single cached
            // entry below.
            if (RadioHelpers.safeEquals(cachedKey, key)) {
                return cachedPalettes;
            }
        }

        int rawMode;
        // Without a stored preference, devices before API 29 default to mode 3 and later ones to
        // mode 0.
        if (preferred != null) {
            rawMode = preferred;
        } else if (Build.VERSION.SDK_INT < 29) {
            rawMode = 3;
        } else {
            rawMode = 0;
        }

        // Modes 1 and 2 force day or night, and 3 follows the app-wide night mode. Any other value
        // gives both palettes on API 31+ or follows the system flag below that; e.g. no preference
        // on API 30 gives mode 0, and then the system flag decides.
        DayNightMode effective = rawMode == 1 ? light
                : rawMode == 2 ? dark
                : (rawMode == 3 ? (appModeNight ? dark : light)
                : (Build.VERSION.SDK_INT >= 31 ? DayNightMode.DAY_AND_NIGHT
                : (systemNight ? dark : light)));

        WidgetPaletteSet palettes;
        switch (effective.ordinal()){
            case 0:
                WidgetPalette day = createPalette(context, false);
                palettes = new WidgetPaletteSet(day, null);
                break;
            case 1:
                WidgetPalette night = createPalette(context, true);
                palettes = new WidgetPaletteSet(null, night);
                break;
            case 2:
                palettes = new WidgetPaletteSet(
                        createPalette(context, false),
                        createPalette(context, true)
                );
                break;
            default:
                Errors.noWhenBranchMatched();
                return null;
        }

        // The cache is written only after every palette is built, so a throwing createPalette
        // leaves the previous entry in place.
        WidgetPaletteSet.cache = new Pair2(key, palettes);
        return palettes;
    }

    public abstract int clampLeft(View child, int left);

    /**
     * By default the child keeps its current top, so vertical drags don't move it; both ranges
     * default to 0.
     */
    public int clampTop(View child, int top) {
        return child.getTop();
    }

    public int horizontalRange(View child) {
        return 0;
    }

    public int verticalRange() {
        return 0;
    }

    public void onEdgeTouched(View child, int pointerId) {}

    public abstract boolean canCapture(View child, int pointerId);

    public abstract void onStateChanged(int state);

    public abstract void onPositionChanged(View changedView, int left, int top);

    public abstract void onReleased(View releasedChild, float xvel, float yvel);
}
