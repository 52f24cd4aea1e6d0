/*
 * Passes every drawing, sizing, tint, alpha, filter and opacity call straight to the held
 * VectorDrawable, so it looks and sizes exactly as that vector does. The vector field must be set
 * before any of these calls; FallbackDrawableState sets it whenever it builds one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

/**
 * A vector image drawn by the platform's VectorDrawable it holds; size, tint and alpha go to it.
 */
public final class FallbackDrawable extends Drawable {
    public VectorDrawable vector;

    @Override
    public final void draw(Canvas canvas) {
        this.vector.draw(canvas);
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        // Without this, the vector would keep its own bounds instead of drawing in this drawable's
        // rectangle.
        this.vector.setBounds(bounds);
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.vector.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.vector.getIntrinsicHeight();
    }

    @Override
    public final void setTint(int tintColor) {
        this.vector.setTint(tintColor);
    }

    @Override
    public final void setAlpha(int alpha) {
        this.vector.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.vector.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return this.vector.getOpacity();
    }

    @Override
    public final ConstantState getConstantState() {
        // Drawables copied from this state are FallbackDrawables again, each holding a fresh
        // vector built from the vector's own state.
        return new FallbackDrawableState(this.vector.getConstantState());
    }
}
