/*
 * An immutable record of one predicted pass: rise (AOS) and set (LOS) times and azimuths, the peak
 * elevation and when it occurs, and the length in seconds. The constructor only stores the values
 * it is given.
 */
package unnamed;

/** One pass found by SatelliteGeometry.predictPasses; times in epoch ms, angles in degrees. */
public final class PassPrediction {
    public final long aosTimeMs;
    public final long losTimeMs;
    public final double maxElevation;
    public final long maxElTimeMs;
    public final double aosAzimuth;
    public final double losAzimuth;
    /**
     * Stored separately from the two times, and in seconds rather than milliseconds.
     */
    public final int durationSec;

    public PassPrediction(long aosTimeMs, long losTimeMs, double maxElevation, long maxElTimeMs,
            double aosAzimuth, double losAzimuth, int durationSec) {
        this.aosTimeMs = aosTimeMs;
        this.losTimeMs = losTimeMs;
        this.maxElevation = maxElevation;
        this.maxElTimeMs = maxElTimeMs;
        this.aosAzimuth = aosAzimuth;
        this.losAzimuth = losAzimuth;
        this.durationSec = durationSec;
    }
}
