package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PointPath extends PathStep {
    public float x;
    public float y;

    @Override
    public final void transformPath(Matrix outMatrix, Path path) {
        Matrix inverse = this.matrix;
        outMatrix.invert(inverse);
        path.transform(inverse);
        path.lineTo(this.x, this.y);
        path.transform(outMatrix);
    }
}
