/*
 * On each animation frame, moves a view's start margin from startMargin toward 0 by the animated
 * fraction, applies it through the sheet edge and requests a new layout.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.sidesheet.SideSheetEdge;

public final class SideSheetAnimator implements ValueAnimator.AnimatorUpdateListener {
    /** The sheet's edge, which owns the sibling's margin. */
    public final SideSheetEdge behavior;
    public final View contentView;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;

    public SideSheetAnimator(SideSheetEdge sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int i, View view) {
        this.behavior = sideSheetBehavior;
        this.params = marginLayoutParams;
        this.startMargin = i;
        this.contentView = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SideSheetEdge appConfig = this.behavior;
        // For startMargin 200 and fraction 0.25 this gives 150; at fraction 1 it is 0.
        int lerpInt = AnimationUtils.lerp(this.startMargin, 0, valueAnimator.getAnimatedFraction());
        appConfig.setMarginStart(this.params, lerpInt);
        // Changing the layout params object alone does not trigger a layout pass, so one is
        // requested on every frame.
        this.contentView.requestLayout();
    }
}
