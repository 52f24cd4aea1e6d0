/*
 * Captures theme values once, at construction: a boolean attribute that defaults to false, three
 * colors read through MaterialColors.getColorOrNull, and the display density. Nothing is read
 * again later, so a theme change needs a new instance.
 */
package unnamed;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

public final class ThemeAttributes {
    public final int colorPrimary;
    public final int colorSecondary;
    public final int colorSurface;
    public final float density;
    public final boolean useMaterial;
    /**
     * Math.round(5.1000000000000005) yields 5.
     */
    public static final int ROUNDED_VALUE = (int) Math.round(5.1000000000000005d);

    public ThemeAttributes(Context context) {
        boolean resolveAttr = RadioHelpers.getBooleanThemeAttr(context.getTheme(), 2130969030, false);
        Integer primaryAttr = MaterialColors.getColorOrNull(context, 2130969029);
        int intValue = 0;
        // An attribute that does not resolve leaves its color at 0, which as ARGB is fully
        // transparent.
        int intValue2 = primaryAttr != null ? primaryAttr.intValue() : 0;
        Integer secondaryAttr = MaterialColors.getColorOrNull(context, 2130969028);
        int intValue3 = secondaryAttr != null ? secondaryAttr.intValue() : 0;
        Integer surfaceAttr = MaterialColors.getColorOrNull(context, 2130968879);
        if (surfaceAttr != null) {
            intValue = surfaceAttr.intValue();
        }
        // Pixels per density-independent pixel, so 2.0 where 1dp spans 2 pixels.
        float screenDensity = context.getResources().getDisplayMetrics().density;
        useMaterial = resolveAttr;
        colorPrimary = intValue2;
        colorSecondary = intValue3;
        colorSurface = intValue;
        density = screenDensity;
    }
}
