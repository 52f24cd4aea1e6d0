/*
 * Holds the timing of one animated property in five mutable public fields and gives it value
 * semantics. equals and hashCode read the same five values, the interpolator only by its class, so
 * equal timings always hash alike. Because the fields stay mutable, a timing used as a hash key
 * must not change while it is stored.
 */
package unnamed;

import android.animation.TimeInterpolator;

/**
 * The timing of one animated property: start delay, duration, interpolator and repetition. Two
 * timings are equal when these match, the interpolators by class.
 */
public final class AnimationTiming {
    public long delay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnimationTiming)) {
            return false;
        }
        AnimationTiming that = (AnimationTiming) o;
        if (this.delay != that.delay || this.duration != that.duration
                || this.repeatCount != that.repeatCount || this.repeatMode != that.repeatMode) {
            return false;
        }
        // Compares interpolator classes, not instances. Two separate LinearInterpolator objects
        // count as equal, and null matches only null.
        Class mine = this.interpolator != null ? this.interpolator.getClass() : null;
        Class theirs = that.interpolator != null ? that.interpolator.getClass() : null;
        return mine == theirs;
    }

    @Override
    public final int hashCode() {
        // Folds each long into an int by XOR of its high and low halves, as Long.hashCode does;
        // for example a delay of 5 gives 5.
        int result = (int) (this.delay ^ (this.delay >>> 32));
        result = 31 * result + (int) (this.duration ^ (this.duration >>> 32));
        result = 31 * result + (this.interpolator != null ? this.interpolator.getClass().hashCode() : 0);
        result = 31 * result + this.repeatCount;
        return 31 * result + this.repeatMode;
    }

    @Override
    public final String toString() {
        return "AnimationTiming{delay=" + this.delay + ", duration=" + this.duration + ", interpolator="
                + (this.interpolator != null ? this.interpolator.getClass() : null) + ", repeatCount="
                + this.repeatCount + ", repeatMode=" + this.repeatMode + "}";
    }
}
