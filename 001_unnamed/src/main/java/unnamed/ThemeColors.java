/*
 * Resolves color attributes from a Context's theme. getDisabledColor prefers the disabled-state
 * color of a stateful ColorStateList; otherwise it scales the plain color's alpha by the theme's
 * disabledAlpha. The getters share one static one-element attribute array, rewritten on every
 * call, and each thread keeps its own cached TypedValue.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeColors {

    public static final ThreadLocal typedValueCache = new ThreadLocal();
    public static final int[] focusedState = {android.R.attr.state_focused};
    public static final int[] pressedState = {android.R.attr.state_pressed};
    /**
     * A negative attribute id matches when that state is off, so this set means not enabled.
     */
    public static final int[] disabledState = {-android.R.attr.state_enabled};
    public static final int[] checkedState = {android.R.attr.state_checked};
    public static final int[] emptyState = new int[0];


    public static final int[] scratchStates = new int[1];

    public static void initStyle(View view, Context context) {
        TypedArray body = context.obtainStyledAttributes(AttrIds2.attrsGroupJ);
        try {
            if (!body.hasValue(117)) {
                String tag = view.getClass().toString();
            }
        } finally {
            // The array is recycled in finally, so it is released even if the check throws.
            body.recycle();
        }
    }

    public static int getDisabledColor(Context context, int colorAttr) {
        ColorStateList colors = getColorStateListAttr(context, colorAttr);
        // A stateful list defines its own disabled look, which is used here. If no state matches,
        // the list's default color is returned.
        if (colors != null && colors.isStateful()) {
            return colors.getColorForState(disabledState, colors.getDefaultColor());
        }
        // Each thread reuses a single TypedValue, so repeated calls do not allocate a new one.
        TypedValue opacityValue = (TypedValue) typedValueCache.get();
        if (opacityValue == null) {
            opacityValue = new TypedValue();
            typedValueCache.set(opacityValue);
        }
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.disabledAlpha, opacityValue, true);
        float alphaFactor = opacityValue.getFloat();
        int base = getColorAttr(context, colorAttr);
        int baseAlpha = Color.alpha(base);
        // Example: a base alpha of 255 with disabledAlpha 0.38 gives round(96.9) = 97.
        int targetAlpha = Math.round(((float) baseAlpha) * alphaFactor);
        return ColorUtils.setAlphaComponent(base, targetAlpha);
    }

    public static int getColorAttr(Context context, int colorAttr) {
        int colorAttr2 = colorAttr;

        int[] resolvedAttr = scratchStates;
        resolvedAttr[0] = colorAttr2;
        // A null AttributeSet means the attribute is resolved against the theme alone.
        TypedArray attrs = context.obtainStyledAttributes(null, resolvedAttr);
        try {
            // An attribute the theme does not define yields the default 0.
            return attrs.getColor(0, 0);
        } finally {
            attrs.recycle();
        }
    }

    public static ColorStateList getColorStateListAttr(Context context, int colorAttr) {
        int colorAttr2 = colorAttr;

        int[] resolvedAttr = scratchStates;
        resolvedAttr[0] = colorAttr2;
        TypedArray attrs = context.obtainStyledAttributes(null, resolvedAttr);
        try {
            if (attrs.hasValue(0)) {
                int styleResId = attrs.getResourceId(0, 0);
                // A referenced resource is loaded through AppCompatResources. A literal color has
                // resource id 0 and falls through to getColorStateList.
                if (styleResId != 0) {
                    ColorStateList maybeStyleList = AppCompatResources.getColorStateList(context, styleResId);
                    if (maybeStyleList != null) {
                        return maybeStyleList;
                    }
                }
            }
            // Returns null when the theme does not define the attribute.
            return attrs.getColorStateList(0);
        } finally {
            attrs.recycle();
        }
    }
}
