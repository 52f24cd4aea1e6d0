/*
 * Path operation that draws a line to (x, y) in local coordinates. It maps the path back through
 * the inverse of outMatrix, adds the line, and maps the path forward again. The inherited matrix
 * field is reused to hold the inverse.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PointPath extends com.google.android.material.shape.ShapePath.PathOperation {
    public float x;
    public float y;

    @Override
    public final void applyToPath(Matrix outMatrix, Path path) {
        Matrix inverse = this.matrix;
        outMatrix.invert(inverse);
        path.transform(inverse);
        path.lineTo(this.x, this.y);
        path.transform(outMatrix);
    }
}
