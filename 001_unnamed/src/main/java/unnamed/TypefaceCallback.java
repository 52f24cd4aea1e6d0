/*
 * Applies font loading results to a CollapsingTextHelper. A loaded font becomes the collapsed
 * typeface, and on failure the typeface given at construction is used instead. Bounds are
 * recalculated only when setCollapsedTypeface reports a change, and setting suppressed makes both
 * callbacks do nothing.
 */
package unnamed;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.graphics.Typeface;

public final class TypefaceCallback extends TextAppearanceFontCallback {
    public boolean suppressed;
    public final Typeface typeface;
    public final CompatWrapper holder;

    public TypefaceCallback(final CompatWrapper holder, Typeface typeface) {
        this.typeface = typeface;
        this.holder = holder;
    }

    @Override
    public void onFontRetrievalFailed(int n) {
        if (!this.suppressed) {
            // The holder's target must be a CollapsingTextHelper, or the cast throws.
            CollapsingTextHelper collapsingTextHelper = (CollapsingTextHelper)this.holder.target;
            if (collapsingTextHelper.setCollapsedTypeface(this.typeface)) {
                collapsingTextHelper.calculateBounds(false);
            }
        }
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean bl) {
        if (!this.suppressed) {
            CollapsingTextHelper collapsingTextHelper = (CollapsingTextHelper)this.holder.target;
            if (collapsingTextHelper.setCollapsedTypeface(typeface)) {
                collapsingTextHelper.calculateBounds(false);
            }
        }
    }

}
