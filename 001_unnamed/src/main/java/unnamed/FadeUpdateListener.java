package unnamed;

import android.animation.ValueAnimator;

/**
 * Moves a TransientBar's view with its animation: kind 0 its alpha, kind 1 its scale, kinds 2
 * (in) and 3 (out) its vertical translation.
 */
public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TransientBar bar;
    public final byte kind;

    public FadeUpdateListener(TransientBar bar, byte kind) {
        this.bar = bar;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        SnackbarView view = this.bar.view;
        switch (this.kind) {
            case 0:
                view.setAlpha((Float) animator.getAnimatedValue());
                return;
            case 1: {
                float scale = (Float) animator.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
                return;
            }
            default:
                view.setTranslationY((Integer) animator.getAnimatedValue());
                return;
        }
    }
}
