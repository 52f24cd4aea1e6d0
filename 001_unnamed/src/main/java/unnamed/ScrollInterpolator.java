/*
 * Quintic ease-out f(t) = (t - 1)^5 + 1 for every kind: f(0) = 0, f(0.5) = 0.96875 and f(1) = 1,
 * so motion slows toward the end.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class ScrollInterpolator implements Interpolator {
    public final byte kind;

    public ScrollInterpolator(byte kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (kind) {
            default:
                --input;
                return input * input * input * input * input + 1.0F;
        }
    }
}
