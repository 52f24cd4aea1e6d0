/*
 * Text view that applies a line height from XML styling when a boolean theme attribute, defaulting
 * to true, allows it. The constructor first looks for a line-height size on the view itself,
 * trying two attribute indices in order. Only if neither resolves does it open the text appearance
 * style referenced by the view and try two indices there, applying the value it finds.
 * setTextAppearance repeats that appearance lookup, so a line height in a newly set appearance
 * also takes effect.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        // The context is wrapped with the Material theme overlay before reaching super, so
        // getContext() below returns the wrapped context and its theme drives every lookup.
        super(com.google.android.material.theme.overlay.MaterialThemeOverlay.wrap(context, attrs, android.R.attr.textViewStyle, 0), attrs, android.R.attr.textViewStyle);
        Context ctx = getContext();
        boolean lineHeightEnabled = RadioHelpers.getBooleanThemeAttr(ctx.getTheme(), 2130969870, true);

        if (lineHeightEnabled) {
            Resources.Theme theme = ctx.getTheme();
            int[] viewAttrs = StyleableIds.TEXT_VIEW;

            TypedArray attrArray = theme.obtainStyledAttributes(attrs, viewAttrs, android.R.attr.textViewStyle, 0);
            int[] viewIndices = {1, 2};

            int staticIdx = 0;
            int result = -1;
            // Stops at the first index that resolves to a non-negative size, with -1 meaning
            // unset. Example: index 1 gives -1 and index 2 gives 24, so result is 24.
            while (staticIdx < 2 && result < 0) {
                result = RadioUtils.resolveDimensionPixelSize(ctx, attrArray, viewIndices[staticIdx], -1);
                staticIdx++;
            }
            // Recycled before the next obtainStyledAttributes call, as each TypedArray must be
            // returned after use.
            attrArray.recycle();

            // No line height on the view itself: take it from its text appearance
            if (result == -1) {
                TypedArray referenceArray = theme.obtainStyledAttributes(attrs, viewAttrs, android.R.attr.textViewStyle, 0);
                // Index 0 of the same array is the referenced appearance style id, and -1 means
                // none is set.
                int styleResId = referenceArray.getResourceId(0, -1);
                referenceArray.recycle();

                if (styleResId != -1) {
                    TypedArray appearanceArray = theme.obtainStyledAttributes(styleResId, StyleableIds.TEXT_APPEARANCE);
                    Context appearanceCtx = getContext();
                    int[] appearanceIndices = {2, 4};

                    int appearanceIdx = 0;
                    int appearanceResult = -1;
                    while (appearanceIdx < 2 && appearanceResult < 0) {
                        appearanceResult = RadioUtils.resolveDimensionPixelSize(appearanceCtx, appearanceArray, appearanceIndices[appearanceIdx], -1);
                        appearanceIdx++;
                    }
                    appearanceArray.recycle();

                    // A negative value means neither appearance index was set, and the current
                    // line height is kept.
                    if (appearanceResult >= 0) {
                        setLineHeight(appearanceResult);
                    }
                }
            }
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The enabling attribute is read from the theme of the passed context, while sizes are
        // resolved against getContext().
        if (RadioHelpers.getBooleanThemeAttr(context.getTheme(), 2130969870, true)) {
            TypedArray attributeResolver = context.getTheme().obtainStyledAttributes(resId, StyleableIds.TEXT_APPEARANCE);

            Context ctx = getContext();
            int[] appearanceIndices = {2, 4};
            int idx = 0;
            int result = -1;
            while (idx < 2 && result < 0) {
                result = RadioUtils.resolveDimensionPixelSize(ctx, attributeResolver, appearanceIndices[idx], -1);
                idx++;
            }
            attributeResolver.recycle();
            if (result >= 0) {
                setLineHeight(result);
            }
        }
    }
}
