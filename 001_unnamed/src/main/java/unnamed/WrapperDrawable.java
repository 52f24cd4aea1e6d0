/*
 * Hands drawing, intrinsic size, alpha, color filter and opacity to one wrapped drawable, and
 * keeps the wrapped drawable's bounds matched to its own.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the drawable it wraps. The wrapped drawable's invalidate and scheduling requests come back
 * through callback and go on to this drawable's own callback.
 */
public final class WrapperDrawable extends Drawable implements Drawable.Callback {
    public Drawable drawable;
    /**
     * Always this object; it is set as the wrapped drawable's callback so requests reach the three
     * Callback methods at the end.
     */
    public final Drawable.Callback callback = this;

    public WrapperDrawable(Drawable drawable) {
        this.drawable = drawable;
        // A null drawable is accepted here and in onBoundsChange, but draw, the size getters,
        // setAlpha, setColorFilter and getOpacity dereference it, so they need one.
        if (drawable != null) {
            drawable.setCallback(this.callback);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        // Without this the wrapped drawable keeps its old bounds and draws in the wrong place.
        if (this.drawable != null) {
            this.drawable.setBounds(bounds);
        }
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    public final void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return this.drawable.getOpacity();
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        // The who argument is ignored, and this drawable invalidates itself, so its own callback
        // redraws the whole wrapper.
        invalidateSelf();
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
