package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

/**
 * A drawable driven by its own animator: on each frame (AnimatorUpdateHandler kind 0) the
 * animator's fraction, passed through interpolator, becomes valueHolder.fraction, which the
 * subclass draws from; the drawable redraws only while visible (TaggedAnimationListener).
 */
public abstract class AnimationDriver extends Drawable {
    /** The current, interpolated animation fraction. */
    public static final class Fraction {
        public float fraction;
    }

    public final Fraction valueHolder = new Fraction();
    public TimeInterpolator interpolator;
    public ValueAnimator animator;
}
