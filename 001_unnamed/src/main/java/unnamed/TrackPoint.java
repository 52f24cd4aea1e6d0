/*
 * Immutable sample of azimuth and elevation in degrees at a time in milliseconds, compared by
 * value.
 */
package unnamed;

public final class TrackPoint {
    public final double azDeg;
    public final double elDeg;
    public final long timeMs;

    public TrackPoint(double d, double d2, long j) {
        this.azDeg = d;
        this.elDeg = d2;
        this.timeMs = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackPoint)) {
            return false;
        }
        TrackPoint trackPoint = (TrackPoint) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // Double.hashCode, so equals stays consistent with hashCode.
        return Double.compare(this.azDeg, trackPoint.azDeg) == 0 && Double.compare(this.elDeg, trackPoint.elDeg) == 0 && this.timeMs == trackPoint.timeMs;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.timeMs) + MixUtils.hashDouble(this.elDeg, Double.hashCode(this.azDeg) * 31, 31);
    }

    @Override
    public final String toString() {
        return "TrackPoint(azDeg=" + this.azDeg + ", elDeg=" + this.elDeg + ", timeMs=" + this.timeMs + ")";
    }
}
