/*
 * Maps a descendant view's bounds into an ancestor's coordinates. It reuses one Matrix and one
 * RectF per thread, so repeated calls allocate nothing after the first.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewGeometry {
    public static final ThreadLocal matrixCache = new ThreadLocal();
    public static final ThreadLocal rectFCache = new ThreadLocal();

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        ThreadLocal tlm = matrixCache;
        Matrix m = (Matrix) tlm.get();
        if (m == null) {
            m = new Matrix();
            tlm.set(m);
        } else {
            // A reused matrix is reset so that transforms from an earlier call don't carry over.
            m.reset();
        }
        computeMatrixToGroup(parent, descendant, m);
        ThreadLocal tlr = rectFCache;
        RectF r = (RectF) tlr.get();
        if (r == null) {
            r = new RectF();
            tlr.set(r);
        }
        r.set(out);
        m.mapRect(r);
        // Adding 0.5 before truncating rounds positive edges to the nearest pixel: 10.4 becomes 10
        // and 10.6 becomes 11.
        out.set((int) (r.left + 0.5f), (int) (r.top + 0.5f), (int) (r.right + 0.5f), (int) (r.bottom + 0.5f));
    }

    public static void computeMatrixToGroup(ViewGroup parent, View child, Matrix m) {
        ViewParent vp = child.getParent();
        if ((vp instanceof View) && vp != parent) {
            View vpv = (View) vp;
            // Recursing first and using pre-operations transforms points child-first: through the
            // child's own matrix, then its left/top offset, then each parent's scroll, up to the
            // group.
            computeMatrixToGroup(parent, vpv, m);
            m.preTranslate(-vpv.getScrollX(), -vpv.getScrollY());
        }
        m.preTranslate(child.getLeft(), child.getTop());
        if (!child.getMatrix().isIdentity()) {
            m.preConcat(child.getMatrix());
        }
    }
}
