package unnamed;

import android.animation.ValueAnimator;

/**
 * A show/hide fade and its state: 0 hidden, 1 fading in, 2 shown, 3 fading out. DispatchRunnable
 * kind 6 fades it out.
 */
public final class AnimatorHolder {
    public final ValueAnimator animator;
    public int state;

    public AnimatorHolder(ValueAnimator animator) {
        this.animator = animator;
    }
}
