/*
 * Maps a view's bounds into the coordinates of an enclosing CoordinatorLayout. getDescendantMatrix
 * builds the combined ancestor transform, and getDescendantRect maps the rectangle through it. A
 * Matrix and a RectF are cached per thread and reused on every call.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class DescendantRectUtils {

    public static final ThreadLocal matrixCache = new ThreadLocal();
    public static final ThreadLocal rectFCache = new ThreadLocal();

    public static void getDescendantRect(CoordinatorLayout coordinatorLayout, View view, Rect rect) {
        rect.set(0, 0, view.getWidth(), view.getHeight());
        ThreadLocal threadLocal = matrixCache;
        Matrix matrix = (Matrix) threadLocal.get();
        if (matrix == null) {
            matrix = new Matrix();
            threadLocal.set(matrix);
        } else {
            // The reset is needed because the cached matrix still holds the previous call's
            // transform and the builder only concatenates onto it.
            matrix.reset();
        }
        getDescendantMatrix(coordinatorLayout, view, matrix);
        ThreadLocal threadLocal2 = rectFCache;
        RectF rectF = (RectF) threadLocal2.get();
        if (rectF == null) {
            rectF = new RectF();
            threadLocal2.set(rectF);
        }
        rectF.set(rect);
        matrix.mapRect(rectF);
        // Adding 0.5 before the int cast rounds non-negative edges to the nearest pixel, so 10.6
        // becomes 11.
        rect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f), (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }

    public static void getDescendantMatrix(CoordinatorLayout parent, View child, Matrix out) {
        ViewParent parentView = child.getParent();
        // Recurses up to the layout first so outer transforms are applied before inner ones; each
        // ancestor's scroll offset is subtracted, then the child's position and its own transform
        // are added.
        if ((parentView instanceof View) && parentView != parent) {
            View parentView2 = (View) parentView;
            getDescendantMatrix(parent, parentView2, out);
            out.preTranslate(-parentView2.getScrollX(), -parentView2.getScrollY());
        }
        out.preTranslate(child.getLeft(), child.getTop());
        Matrix matrix = child.getMatrix();
        if (!matrix.isIdentity()) {
            out.preConcat(matrix);
        }
    }
}
