package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

/**
 * Draws children in list order on one canvas, so later children paint over earlier ones. The list
 * is stored by reference, so later changes to it affect drawing.
 */
public final class CompositeDrawOp extends DrawOp {

    public final Matrix transform;
    public final ArrayList children;


    public CompositeDrawOp(ArrayList children, Matrix matrix) {
        this.children = children;
        this.transform = matrix;
    }

    @Override
    public final void draw(Matrix parentTransform, ShadowPainter painter, int color, Canvas canvas) {
        // Children are drawn with this operation's own transform, not the one passed in
        for (Object op : this.children) {
            ((DrawOp) op).draw(this.transform, painter, color, canvas);
        }
    }
}
