package unnamed;

/** Where the observer sees the satellite: azimuth and elevation in degrees, range in km. */
public final class LookAngles {
    public final double azimuth;
    public final double elevation;
    public final double rangeKm;

    public LookAngles(double azimuth, double elevation, double rangeKm) {
        this.azimuth = azimuth;
        this.elevation = elevation;
        this.rangeKm = rangeKm;
    }
}
