package unnamed;

import android.view.WindowInsetsAnimation;

/**
 * Animation step backed by the platform WindowInsetsAnimation (API 30 and up): type, interpolator
 * and duration come from it, and progress set here is passed on to it.
 */
public final class PlatformInsetsAnimation extends AnimationStep {
    public final WindowInsetsAnimation animation;

    public PlatformInsetsAnimation(WindowInsetsAnimation animation) {
        super(animation.getTypeMask(), animation.getInterpolator(), animation.getDurationMillis());
        this.animation = animation;
        this.progress = animation.getFraction();
    }

    @Override
    public float getInterpolatedProgress() {
        return animation.getInterpolatedFraction();
    }

    @Override
    public void setProgress(float v) {
        super.setProgress(v);
        animation.setFraction(v);
    }
}
