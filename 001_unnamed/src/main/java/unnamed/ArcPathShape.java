/*
 * Path operation that appends an arc to a shape path. The arc is bounded by a fixed rectangle and
 * drawn between mutable start and sweep angles. applyToPath maps the path back through the inverse
 * of the given matrix, adds the arc in those untransformed coordinates, then reapplies the matrix,
 * so the bounds are read in the shape's own space.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import com.google.android.material.shape.ShapePath.PathOperation;

public final class ArcPathShape extends PathOperation {
    public float startAngle;
    public float sweepAngle;
    public final float bottom;
    public final float left;
    public final float right;
    public final float top;
    public static final RectF TEMP_RECT = new RectF();

    public ArcPathShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        Matrix inverse = this.matrix;
        // The inverse is written into the inherited matrix field, overwriting it on every call.
        matrix.invert(inverse);
        path.transform(inverse);
        float f = this.right;
        float f2 = this.bottom;
        // TEMP_RECT is a single static rect, so only one thread may run applyToPath at a time.
        RectF rectF = TEMP_RECT;
        rectF.set(this.left, this.top, f, f2);
        // With forceMoveTo false, the arc joins the path's current point by a line instead of
        // starting a new contour.
        path.arcTo(rectF, this.startAngle, this.sweepAngle, false);
        path.transform(matrix);
    }
}
