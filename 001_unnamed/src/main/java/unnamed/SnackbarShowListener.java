/*
 * Animator listener for a TransientBar's animation. At start, kind 0 fades the message text, and
 * the action view when visible, in from transparent so the fade finishes together with the slide.
 * At end, every kind tells the bar the animation is done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.ViewPropertyAnimator;

import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarShowListener extends AnimatorListenerAdapter {
    public final byte kind;
    public final TransientBar bar;

    public SnackbarShowListener(TransientBar bar, byte kind) {
        this.kind = kind;
        this.bar = bar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        byte kind = this.kind;
        TransientBar bar = this.bar;
        switch (kind) {
            case 0:
                bar.onAnimationDone();
                return;
            default:
                bar.onAnimationDone();
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0: {
                TransientBar bar = this.bar;
                SnackbarContentLayout content = bar.contentLayout;
                int animationDuration = bar.slideDuration;
                int fadeDuration = bar.fadeDuration;
                // Alpha is set to 0 first so the text stays invisible until its delayed fade
                // begins.
                content.getMessageView().setAlpha(0.0f);
                ViewPropertyAnimator fadeIn = content.getMessageView().animate().alpha(1.0f);
                long duration = fadeDuration;
                ViewPropertyAnimator timed = fadeIn.setDuration(duration);
                TimeInterpolator interpolator = bar.slideInterpolator;
                ViewPropertyAnimator interpolated = timed.setInterpolator(interpolator);
                // The fade starts later by the difference so both animations end together, e.g. a
                // 250 ms slide with a 180 ms fade waits 70 ms.
                long startDelay = animationDuration - fadeDuration;
                interpolated.setStartDelay(startDelay).start();
                // Visibility 0 is View.VISIBLE; a hidden action view is left without an alpha
                // animation.
                if (content.getActionView().getVisibility() == 0) {
                    content.getActionView().setAlpha(0.0f);
                    content.getActionView().animate().alpha(1.0f).setDuration(duration).setInterpolator(interpolator).setStartDelay(startDelay).start();
                }
                return;
            }
            default: {
                super.onAnimationStart(animator);
                return;
            }
        }
    }
}
