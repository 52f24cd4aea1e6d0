/*
 * Base for one animation step. It keeps a raw progress that callers set and maps it through an
 * optional interpolator. Type and duration are fixed at construction, and subclasses may override
 * the scale.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Abstract animation step with a type, progress, optional interpolator and
 * duration; the scale defaults to 1.
 */
public abstract class AnimationStep {

    public float progress;

    public final int type;

    public final Interpolator interpolator;

    public final long duration;

    public AnimationStep(int type, Interpolator interpolator,
                              long duration) {
        this.type = type;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public float getScale() {
        return 1f;
    }

    public long getDuration() {
        return duration;
    }

    public float getInterpolatedProgress() {
        // With no interpolator the raw progress is returned as is, since nothing clamps it; a
        // value such as 1.5 passes through unchanged.
        float p = progress;
        Interpolator interpolator = this.interpolator;
        if (interpolator != null) {
            p = interpolator.getInterpolation(p);
        }
        return p;
    }

    public int getType() {
        return type;
    }

    public void setProgress(float v) {
        progress = v;
    }
}
