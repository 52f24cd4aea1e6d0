package unnamed;

/** A geodetic point: latitude and longitude in degrees, altitude above the ellipsoid in km. */
public final class GeoCoordinate {
    public final double latitudeDeg;
    public final double longitudeDeg;
    public final double altitudeKm;

    public GeoCoordinate(double latitudeDeg, double longitudeDeg, double altitudeKm) {
        this.latitudeDeg = latitudeDeg;
        this.longitudeDeg = longitudeDeg;
        this.altitudeKm = altitudeKm;
    }
}
