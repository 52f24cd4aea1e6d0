/*
 * Immutable triple of latitude, longitude and altitude with value equality and a matching hash.
 */
package unnamed;

final public class ObserverPosition {

    public final double latDeg;
    public final double lngDeg;
    public final double altM;

    public ObserverPosition(double latDeg, double lngDeg, double altM) {
        this.latDeg = latDeg;
        this.lngDeg = lngDeg;
        this.altM = altM;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ObserverPosition)) return false;
        ObserverPosition that = (ObserverPosition) o;
        // Double.compare instead of == makes NaN equal to NaN and 0.0 differ from -0.0, which
        // stays consistent with Double.hashCode.
        if (Double.compare(this.latDeg, that.latDeg) != 0) return false;
        if (Double.compare(this.lngDeg, that.lngDeg) != 0) return false;
        if (Double.compare(this.altM, that.altM) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(latDeg) * 31;
        result = MixUtils.hashDouble(lngDeg, result, 31);
        return Double.hashCode(altM) + result;
    }

    @Override
    public String toString() {
            return "ObserverPosition(latDeg=" + latDeg + ", lngDeg=" + lngDeg + ", altM=" + altM + ")";
    }
}
