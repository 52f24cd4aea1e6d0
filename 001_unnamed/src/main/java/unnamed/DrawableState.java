/*
 * Holds the shareable configuration of a drawable: the shape source, shape appearance, stroke
 * width, tint lists and mode, scale, offsets, rotation, alpha, paint style and optional bounds.
 * newDrawable builds an fb0 around this state and sets its f and g flags to true. The copy
 * constructor starts from the same defaults as the primary one and then overwrites every field
 * from the source state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableState extends Drawable.ConstantState {


    @Override
    public final int getChangingConfigurations() {
        // Returning 0 declares that no configuration change needs this state to be rebuilt.
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        fb0 drawable = new fb0(this);
        drawable.f = true;
        drawable.g = true;
        return drawable;
    }
    public ColorPalette shape;
    public unnamed.ThemeAttributes shapeAppearance;
    public float strokeWidth;
    public ColorStateList iconTint = null;
    public ColorStateList backgroundTint = null;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect bounds = null;
    public float scaleX;
    public float scaleY;
    public int alpha;
    public float offsetX;
    public float offsetY;
    public int rotation;
    public int tintVersion;
    public Paint.Style style;

    /**
     * Defaults are unit scale, full opacity (255), no offset, no rotation, tintVersion 0 and
     * FILL_AND_STROKE; shapeAppearance starts null and strokeWidth starts at 0.
     */
    public DrawableState(ColorPalette colorPalette) {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.rotation = 0;
        this.tintVersion = 0;
        this.style = Paint.Style.FILL_AND_STROKE;
        this.shape = colorPalette;
        this.shapeAppearance = null;
    }

    /**
     * The shape, the shape appearance and the ColorStateList references are shared with the
     * source. Bounds is the only field that gets a new object, so changing one copy's Rect does
     * not move the other's.
     */
    public DrawableState(DrawableState drawableState) {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.alpha = 255;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.rotation = 0;
        this.tintVersion = 0;
        this.style = Paint.Style.FILL_AND_STROKE;
        this.shape = drawableState.shape;
        this.shapeAppearance = drawableState.shapeAppearance;
        this.strokeWidth = drawableState.strokeWidth;
        this.iconTint = drawableState.iconTint;
        this.backgroundTint = drawableState.backgroundTint;
        this.tintMode = drawableState.tintMode;
        this.tintList = drawableState.tintList;
        this.alpha = drawableState.alpha;
        this.scaleX = drawableState.scaleX;
        this.tintVersion = drawableState.tintVersion;
        this.scaleY = drawableState.scaleY;
        this.offsetX = drawableState.offsetX;
        this.offsetY = drawableState.offsetY;
        this.rotation = drawableState.rotation;
        this.style = drawableState.style;
        // A null source bounds leaves this copy's bounds null.
        if (drawableState.bounds != null) {
            this.bounds = new Rect(drawableState.bounds);
        }
    }
}
