package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** The transition state of one floating action button: its view, the current animation fraction
 * and the image scale its show/hide transition applies to the icon. */
public final class FabHost {
    public final FloatingActionButton fab;

    /** Icon box size in pixels; 0 leaves the image matrix at identity. */
    public final int maxImageSize;

    public float animationFraction;

    public float translation = 1.0F;

    public FabHost(FloatingActionButton fab, int maxImageSize) {
        this.fab = fab;
        this.maxImageSize = maxImageSize;
    }

    /** Fits the icon into the icon box and scales it about the box centre by scale. */
    public final void applyTranslation(float scale, Matrix matrix) {
        matrix.reset();
        Drawable drawable = this.fab.getDrawable();
        if (drawable == null || this.maxImageSize == 0) return;
        RectF drawableBounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF imageBounds = new RectF(0, 0, this.maxImageSize, this.maxImageSize);
        matrix.setRectToRect(drawableBounds, imageBounds, Matrix.ScaleToFit.CENTER);
        matrix.postScale(scale, scale, this.maxImageSize / 2.0F, this.maxImageSize / 2.0F);
    }
}
