/*
 * Base for indicator drawers that keeps a host PassSettings, a matrix and paths. drawSwipe works
 * only when this is an ArcProgressDrawer. It sets up the canvas and the drawer's stroke, corner,
 * gap, radius and progress for an animation fraction. Its translate, rotate, scale and clip stay
 * on the canvas, because it neither saves nor restores it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.os.Build;

public abstract class SwipeDrawable {
    public final PassSettings host;
    public final Matrix matrix;

    public final Path path;
    public final Path scaledPath;
    public final PathMeasure pathMeasure;

    public SwipeDrawable(PassSettings host) {
        this.path = new Path();
        this.scaledPath = new Path();
        this.pathMeasure = new PathMeasure(this.path, false);
        this.host = host;
        this.matrix = new Matrix();
    }

    public abstract void onPrepare();

    public final void drawSwipe(Canvas canvas, Rect bounds, float fraction, boolean showing, boolean hiding) {
        this.host.validate();
        // Only used by the arc drawer subclass
        ArcProgressDrawer drawer = (ArcProgressDrawer)this;
        float scaleX = (float)bounds.width() / drawer.getTotalSize();
        float scaleY = (float)bounds.height() / drawer.getTotalSize();
        PassSettings spec = drawer.host;
        float half = (float)spec.indicatorSize / 2.0F + spec.indicatorInset;
        // Moves the origin to the indicator's centre, where half is size over two plus inset,
        // scaled into bounds; rotating by -90 degrees puts angle zero at the top.
        canvas.translate(half * scaleX + bounds.left, half * scaleY + bounds.top);
        canvas.rotate(-90.0F);
        canvas.scale(scaleX, scaleY);
        // A non-zero direction mirrors the y axis, which reverses the sweep.
        if (spec.indicatorDirection != 0) {
            canvas.scale(1.0F, -1.0F);
            if (Build.VERSION.SDK_INT == 29) {
                canvas.rotate(0.1F);
            }
        }

        float negHalf = -half;
        canvas.clipRect(negHalf, negHalf, half, half);

        int thickness = spec.trackThickness;
        float thicknessF = (float)thickness;
        drawer.strokeWidth = thicknessF * fraction;
        // The corner is capped at half the thickness using integer division, so thickness 5 caps
        // it at 2, and the result is then scaled by fraction.
        drawer.arcLength = Math.min(thickness / 2, spec.useRelativeCornerRadius ? (int)(thicknessF * spec.trackCornerRadiusFraction) : spec.trackCornerRadius) * fraction;
        drawer.trimScale = spec.gapSize * fraction;
        // The radius centres the stroke inside indicatorSize, so size 40 and thickness 4 give 18.
        float radius = (spec.indicatorSize - spec.trackThickness) / 2.0F;
        drawer.radius = radius;
        if (showing || hiding) {
            // At fraction 0.5 and thickness 4 the shift is 1, so showBehavior 2 or hideBehavior 1
            // gives radius 19, and showBehavior 1 or hideBehavior 2 gives 17.
            float shift = (1.0F - fraction) * spec.trackThickness / 2.0F;
            if (showing && spec.showBehavior == 2 || hiding && spec.hideBehavior == 1) {
                drawer.radius = radius + shift;
            } else if (showing && spec.showBehavior == 1 || hiding && spec.hideBehavior == 2) {
                drawer.radius = radius - shift;
            }
        }

        // Only hiding with hideBehavior 3 shows partial progress; every other case uses 1.
        if (hiding && spec.hideBehavior == 3) {
            drawer.progressFraction = fraction;
            return;
        }

        drawer.progressFraction = 1.0F;
    }
}
