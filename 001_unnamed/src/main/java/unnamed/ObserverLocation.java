/*
 * Holds, in final fields, an observer's latitude and longitude in degrees, a source, and three
 * optional readings that may be null: altitude, accuracy and fix age. toGeoPoint reduces it to an
 * ObserverPosition, and equals, hashCode and toString cover all six fields.
 */
package unnamed;

public final class ObserverLocation {
    public final double latDeg;
    public final double lngDeg;
    public final Double altitudeM;
    public final LocationSource source;
    public final Float accuracyM;
    public final Long fixAgeMs;

    public ObserverLocation(double latDeg, double lngDeg, Double altitudeM, LocationSource source, Float accuracyM, Long fixAgeMs) {
        this.latDeg = latDeg;
        this.lngDeg = lngDeg;
        this.altitudeM = altitudeM;
        this.source = source;
        this.accuracyM = accuracyM;
        this.fixAgeMs = fixAgeMs;
    }

    /**
     * A missing altitude becomes 0.0, so an unknown altitude and one of exactly 0.0 produce equal
     * positions.
     */
    public final ObserverPosition toGeoPoint() {
        Double altitude = altitudeM;
        double altitudeValue = 0.0;
        if (altitude != null) {
            altitudeValue = altitude;
        }
        return new ObserverPosition(latDeg, lngDeg, altitudeValue);
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ObserverLocation)) {
            return false;
        }
        ObserverLocation observerLocation = (ObserverLocation) object;
        // Double.compare treats NaN as equal to NaN and keeps 0.0 apart from -0.0. The source is
        // compared by identity.
        return Double.compare(latDeg, observerLocation.latDeg) == 0 && Double.compare(lngDeg, observerLocation.lngDeg) == 0 && RadioHelpers.safeEquals(altitudeM, observerLocation.altitudeM) && source == observerLocation.source && RadioHelpers.safeEquals(accuracyM, observerLocation.accuracyM) && RadioHelpers.safeEquals(fixAgeMs, observerLocation.fixAgeMs);
    }

    @Override
    public int hashCode() {
        // Fields are folded in with multiplier 31 in the same order equals checks them, and each
        // null optional field adds 0.
        int hashLngDeg = MixUtils.hashDouble(lngDeg, Double.hashCode(latDeg) * 31, 31);
        Double altitude = altitudeM;
        int result = ((hashLngDeg + (altitude == null ? 0 : altitude.hashCode())) * 31) + source.hashCode();
        Float accuracy = accuracyM;
        int result2 = ((result * 31) + (accuracy == null ? 0 : accuracy.hashCode())) * 31;
        Long fixAge = fixAgeMs;
        return result2 + (fixAge != null ? fixAge.hashCode() : 0);
    }

    public String toString() {
        return "ObserverLocation(latDeg=" + latDeg + ", lngDeg=" + lngDeg + ", altitudeM=" + altitudeM + ", source=" + source + ", accuracyM=" + accuracyM + ", fixAgeMs=" + fixAgeMs + ")";
    }
}
