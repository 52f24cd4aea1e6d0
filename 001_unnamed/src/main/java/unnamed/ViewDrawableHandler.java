/*
 * One class covers three behaviours, chosen by the mode byte fixed at construction. Modes 0 and 1
 * act on a ProgressView, and any other mode treats the view as a TintableView and copies its tint
 * onto the drawable. The view must be of the type the mode expects, or the cast throws
 * ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewDrawableHandler {

    public final View view;
    public final byte mode;
    public Function1 listener;

    public ViewDrawableHandler(View view, byte b) {
        this.mode = b;
        this.view = view;
    }

    public final void applyState(Drawable drawable) {
        byte b = this.mode;
        View view = this.view;
        switch (b) {
            case 0:
                // Mode 0 ends the indeterminate display and applies pendingProgress.
                ProgressView progressView = (ProgressView) view;
                progressView.setIndeterminate(false);
                progressView.setProgressValue(progressView.pendingProgress);
                break;
            case 1:
                ProgressView progressView2 = (ProgressView) view;
                // Mode 1 applies pendingVisibility unless skipVisibilityUpdate is set.
                if (!progressView2.skipVisibilityUpdate) {
                    progressView2.setVisibility(progressView2.pendingVisibility);
                    break;
                }
                break;
            default:
                // With a null tint list, the drawable's tint is left unchanged.
                ColorStateList mTintList = ((TintableView) view).tintList;
                if (mTintList != null) {
                    drawable.setTintList(mTintList);
                    break;
                }
                break;
        }
    }

    /**
     * Only mode 2 does anything here. It resolves the single color for the view's currentState,
     * falling back to the list's default color, and applies it as one flat tint rather than as the
     * whole list.
     */
    public void applyTintForState(Drawable drawable) {
        switch (mode) {
            case 2:
                TintableView tintableView = (TintableView) view;
                ColorStateList colorStateList = tintableView.tintList;
                if (colorStateList != null) {
                    drawable.setTint(colorStateList.getColorForState(tintableView.currentState, colorStateList.getDefaultColor()));
                    break;
                }
                break;
        }
    }

    public final void onDrawableChanged(Drawable drawable) {
    }
}
