/*
 * Wraps another drawable constant state so that each drawable it creates is a FallbackDrawable
 * holding the delegate's new drawable in its vector field. Theme and configuration queries pass
 * straight to the delegate.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class FallbackDrawableState extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    public FallbackDrawableState(Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        FallbackDrawable drawable = new FallbackDrawable();
        // The cast throws ClassCastException unless the delegate produces a VectorDrawable. The
        // three overloads differ only in which Resources and Theme reach the delegate.
        drawable.vector = (VectorDrawable) this.delegate.newDrawable();
        return drawable;
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        FallbackDrawable drawable = new FallbackDrawable();
        drawable.vector = (VectorDrawable) this.delegate.newDrawable(res);
        return drawable;
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        FallbackDrawable drawable = new FallbackDrawable();
        drawable.vector = (VectorDrawable) this.delegate.newDrawable(res, theme);
        return drawable;
    }
}
