/*
 * An immutable pair of a declination and a longitude, compared by value.
 */
package unnamed;

public final class SubsolarPoint {
    public final double declinationRad;
    public final double longitudeDeg;

    public SubsolarPoint(double declinationRad, double longitudeDeg) {
        this.declinationRad = declinationRad;
        this.longitudeDeg = longitudeDeg;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SubsolarPoint)) return false;
        SubsolarPoint that = (SubsolarPoint) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        if (Double.compare(this.declinationRad, that.declinationRad) != 0) return false;
        return Double.compare(this.longitudeDeg, that.longitudeDeg) == 0;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(declinationRad);
        // Combines the two field hashes as 31 times the first plus the second.
        result = 31 * result + Double.hashCode(longitudeDeg);
        return result;
    }

    @Override
    public String toString() {
        return "Subsolar(declinationRad=" + declinationRad + ", longitudeDeg=" + longitudeDeg + ')';
    }
}
