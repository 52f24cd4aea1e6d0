package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * At the end of an insets animation run by InsetsAnimationListener: the progress is set to 1 and
 * the callbacks are told the animation ended.
 */
public final class InsetsAnimationEndListener extends AnimatorListenerAdapter {
    public final InsetsAnimationCompat animation;
    public final View view;

    public InsetsAnimationEndListener(InsetsAnimationCompat animation, View view) {
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.animation.impl.setProgress(1.0f);
        LegacyInsetsAnimation.dispatchEnd(this.view, this.animation);
    }
}
