package unnamed;

/**
 * One predicted pass of a satellite over the observer, as stored in sat_passes: acquisition
 * (AOS) and loss of signal (LOS) times, the highest elevation and when it is reached, the
 * azimuths at AOS and LOS, and the duration.
 */
public final class SatellitePass {
    public final int noradId;
    public final long aosTimeMs;
    public final long losTimeMs;
    public final double maxElevation;
    public final long maxElTimeMs;
    public final double aosAzimuth;
    public final double losAzimuth;
    public final int durationSec;

    public SatellitePass(int noradId, long aosTimeMs, long losTimeMs, double maxElevation,
            long maxElTimeMs, double aosAzimuth, double losAzimuth, int durationSec) {
        this.noradId = noradId;
        this.aosTimeMs = aosTimeMs;
        this.losTimeMs = losTimeMs;
        this.maxElevation = maxElevation;
        this.maxElTimeMs = maxElTimeMs;
        this.aosAzimuth = aosAzimuth;
        this.losAzimuth = losAzimuth;
        this.durationSec = durationSec;
    }
}
