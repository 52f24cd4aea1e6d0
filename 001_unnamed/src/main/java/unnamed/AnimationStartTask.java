package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Run before the next draw: tells the callbacks the insets animation starts, with its bounds, then
 * starts the animator.
 */
public final class AnimationStartTask implements Runnable {
    public final View view;
    public final InsetsAnimationCompat animation;
    public final TaggedHolder bounds;
    public final ValueAnimator animator;

    public AnimationStartTask(View view, InsetsAnimationCompat animation, TaggedHolder bounds, ValueAnimator animator) {
        this.view = view;
        this.animation = animation;
        this.bounds = bounds;
        this.animator = animator;
    }

    @Override
    public void run() {
        LegacyInsetsAnimation.dispatchBounds(this.view, this.animation, this.bounds);
        this.animator.start();
    }
}
