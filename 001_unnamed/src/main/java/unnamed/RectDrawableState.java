/*
 * Constant state that carries a RectF alongside the shape model held by the parent state, and
 * produces new RectDrawable instances bound to this state.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RectDrawableState extends DrawableState {
    public final RectF rect;

    public RectDrawableState(ColorStop shapeAppearanceModel, RectF rectF) {
        super(shapeAppearanceModel);
        this.rect = rectF;
    }

    public RectDrawableState(RectDrawableState rectDrawableState) {
        super(rectDrawableState);
        // The copy shares the same RectF instance rather than duplicating it.
        this.rect = rectDrawableState.rect;
    }

    @Override
    public final Drawable newDrawable() {
        RectDrawable rectDrawable = new RectDrawable(this);
        // Assigns this state and invalidates so the new drawable redraws using it.
        rectDrawable.state = this;
        rectDrawable.invalidateSelf();
        return rectDrawable;
    }
}
