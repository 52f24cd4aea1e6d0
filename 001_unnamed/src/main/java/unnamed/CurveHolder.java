package unnamed;

import android.view.animation.Interpolator;

/**
 * The curve an InterpolatorWrapper follows: the wrapper reads interpolator on every frame, so
 * assigning another one here changes the curve of a running animation.
 */
public final class CurveHolder {
    public Interpolator interpolator;
}
