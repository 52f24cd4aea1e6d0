package unnamed;

/** A position decoded from a DMR GPS link control (HomebrewLink): degrees and the error code. */
public final class GpsPosition {
    public final double latitude;
    public final double longitude;
    public final int errorCode;

    public GpsPosition(double latitude, double longitude, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorCode = errorCode;
    }
}
