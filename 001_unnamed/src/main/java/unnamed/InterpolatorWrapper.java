/*
 * Adapts a CurveHolder to Interpolator by passing each getInterpolation call to the holder's
 * interpolator field, which is read afresh each time.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class InterpolatorWrapper
        implements Interpolator {

    public final CurveHolder curve;

    public InterpolatorWrapper(CurveHolder curve) {
        this.curve = curve;
    }

    @Override
    public float getInterpolation(float f) {
        return curve.interpolator.getInterpolation(f);
    }
}
