package unnamed;

import androidx.dynamicanimation.animation.FloatPropertyCompat;

import java.util.ArrayList;

/**
 * One spring animation of a property (androidx FloatPropertyCompat) on a target, stepped by
 * FrameScheduler's frame loop: value and velocity clamped to [minValue, maxValue], a target change
 * pending for the next frame, a snap to the end requested, and its end listeners.
 */
public final class SpringItem {
    public final Object target;
    public final FloatPropertyCompat property;
    public final SpringModel spring;
    public final ArrayList listeners = new ArrayList();
    public float value;
    public float velocity;
    public float minValue = -Float.MAX_VALUE;
    public float maxValue = Float.MAX_VALUE;
    /** Float.MAX_VALUE while no new final position is pending. */
    public float pendingTarget = Float.MAX_VALUE;
    public boolean snapPending;
    public boolean animating;
    public boolean started;
    /** Uptime of the last frame stepped; 0 before the first frame. */
    public long lastFrameTime;

    public SpringItem(Object target, FloatPropertyCompat property, SpringModel spring) {
        this.target = target;
        this.property = property;
        this.spring = spring;
        this.value = property.getValue(target);
    }

    /** Writes the animated value to the target's property. */
    public void setValue(float value) {
        property.setValue(target, value);
    }
}
