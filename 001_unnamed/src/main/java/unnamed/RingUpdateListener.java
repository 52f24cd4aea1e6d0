package unnamed;

import android.animation.ValueAnimator;

/**
 * Each animation frame: blends the ring's color, moves its arc for the animator's value and
 * redraws the drawable.
 */
public final class RingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressDrawable host;
    public final RingState state;

    public RingUpdateListener(CircularProgressDrawable host, RingState state) {
        this.host = host;
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        CircularProgressDrawable.computeColor(progress, this.state);
        this.host.updateRingState(progress, this.state, false);
        this.host.invalidateSelf();
    }
}
