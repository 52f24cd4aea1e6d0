package unnamed;

import android.graphics.Matrix;
import android.view.View;

/**
 * From API 29 View sets its bounds, transition visibility and animation matrix through public
 * methods, so no reflection or fallback is needed.
 */
public final class ViewUtilsApi29 extends ViewUtilsImpl {
    @Override
    public final void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override
    public final void setViewFlags(View view, int viewVisibility) {
        view.setTransitionVisibility(viewVisibility);
    }

    @Override
    public final void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }
}
