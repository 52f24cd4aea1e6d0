package unnamed;

import android.animation.ValueAnimator;

/**
 * The indeterminate spinner's animation state as its SpinnerAnimatorListener sees it: the drawable
 * it animates, the handler told when the spinner has finished, the spec whose tints it cycles
 * through and the index of the current colour.
 */
public final class SpinnerHost {
    public SpinnerDrawable drawable;
    public ViewDrawableHandler handler;
    public PassSettings config;
    public int frame;
    public ValueAnimator animator;

    /** Stops the running cycle at once. */
    public final void finish() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
