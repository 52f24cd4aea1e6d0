package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One step of a shape's shadow: draws itself with the painter, transformed by the matrix, in the
 * given shadow colour.
 */
public abstract class DrawOp {
    public abstract void draw(Matrix transform, ShadowPainter painter, int color, Canvas canvas);
}
