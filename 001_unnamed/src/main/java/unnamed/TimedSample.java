/*
 * Immutable pair of a float reading and the millisecond timestamp attached to it.
 */
package unnamed;

public final class TimedSample {
    public final float value;
    public final long timestampMs;

    public TimedSample(float value, long timestampMs) {
        this.value = value;
        this.timestampMs = timestampMs;
    }
}
