/*
 * Three Runnable actions for a TransientBar, chosen by $switchType. Type 0 measures the screen
 * space below the bar's view; when that is less than bottomOffset, it grows the bottom margin by
 * the shortfall. Type 1 dismisses the bar. Any other type plays the show animation, either a
 * fade-and-scale or a slide up from below, depending on the view's animation mode. Branches that
 * touch the view return quietly when it is null.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class BottomBarAnimator implements Runnable {
    public final byte $switchType;
    public final TransientBar owner;

    public BottomBarAnimator(TransientBar owner, byte $switchType) {
        this.$switchType = $switchType;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch ($switchType) {
            case 0:
                TransientBar snackbar = this.owner;
                View view2 = snackbar.view;
                if (view2 != null) {
                    WindowManager windowManager = (WindowManager) snackbar.context.getSystemService("window");
                    Rect bounds;
                    // API 30 and up read the current window bounds. Older releases fall back to
                    // the display's real size, which gives a rect anchored at 0,0.
                    if (Build.VERSION.SDK_INT >= 30) {
                        bounds = windowManager.getCurrentWindowMetrics().getBounds();
                    } else {
                        Display defaultDisplay = windowManager.getDefaultDisplay();
                        Point point = new Point();
                        defaultDisplay.getRealSize(point);
                        bounds = new Rect();
                        bounds.right = point.x;
                        bounds.bottom = point.y;
                    }
                    int height = bounds.height();
                    int[] iArr = new int[2];
                    view2.getLocationInWindow(iArr);
                    // Space left below the view on screen
                    int i = height - (view2.getHeight() + iArr[1]) + (int) view2.getTranslationY();
                    int bottomOffset = snackbar.bottomOffset;
                    // Example: screen height 2000, view top at 1800, height 150 and no translation
                    // leave 50 pixels below. With bottomOffset 80 the margin grows by 30; with
                    // bottomOffset 40 only currentOffset is recorded. Adding translationY back
                    // removes any translation from the measured position.
                    if (i >= bottomOffset) {
                        snackbar.currentOffset = bottomOffset;
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
                    // Without margin layout params nothing can be adjusted, and currentOffset is
                    // left unchanged.
                    if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                        return;
                    }
                    int i2 = snackbar.bottomOffset;
                    snackbar.currentOffset = i2;
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // The shortfall is added to the existing margin rather than replacing it, and
                    // requestLayout makes the new margin take effect.
                    marginLayoutParams.bottomMargin = (i2 - i) + marginLayoutParams.bottomMargin;
                    view2.requestLayout();
                    return;
                }
                return;
            case 1:
                this.owner.dismiss(3);
                return;
            default:
                TransientBar snackbar4 = this.owner;
                SnackbarView snackbarView = snackbar4.view;
                if (snackbarView != null) {
                    if (snackbarView.getParent() != null) {
                        snackbarView.setVisibility(0);
                    }
                    // Mode 1 runs two animators together over duration: alpha from 0 to 1 and
                    // scale from 0.8 to 1. Each animator gets its own update listener to apply its
                    // values.
                    if (snackbarView.getAnimationMode() == 1) {
                        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                        ofFloat.setInterpolator(snackbar4.fadeInterpolator);
                        ofFloat.addUpdateListener(new FadeUpdateListener(snackbar4, (byte) 0));
                        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.8f, 1.0f);
                        ofFloat2.setInterpolator(snackbar4.scaleInterpolator);
                        ofFloat2.addUpdateListener(new FadeUpdateListener(snackbar4, (byte) 1));
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(ofFloat, ofFloat2);
                        animatorSet.setDuration(snackbar4.duration);
                        animatorSet.addListener(new SnackbarShowListener(snackbar4, (byte) 1));
                        animatorSet.start();
                    } else {
                        // The start offset is the view height plus its bottom margin, so the slide
                        // begins with the whole bar, margin included, below its resting place.
                        // Example: height 120 with margin 16 slides from 136 to 0 over
                        // slideDuration.
                        int height2 = snackbarView.getHeight();
                        ViewGroup.LayoutParams layoutParams2 = snackbarView.getLayoutParams();
                        if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
                            height2 += ((ViewGroup.MarginLayoutParams) layoutParams2).bottomMargin;
                        }
                        // Translation is set before the animator starts, so the view is already
                        // offset when it first draws.
                        snackbarView.setTranslationY(height2);
                        ValueAnimator valueAnimator = new ValueAnimator();
                        valueAnimator.setIntValues(height2, 0);
                        valueAnimator.setInterpolator(snackbar4.slideInterpolator);
                        valueAnimator.setDuration(snackbar4.slideDuration);
                        valueAnimator.addListener(new SnackbarShowListener(snackbar4, (byte) 0));
                        valueAnimator.addUpdateListener(new FadeUpdateListener(snackbar4, (byte) 2));
                        valueAnimator.start();
                    }
                }
                return;
        }
    }
}
