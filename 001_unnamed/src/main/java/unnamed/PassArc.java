package unnamed;

/**
 * The sky track of one pass as PassArcView draws it: rise and set azimuths and the peak
 * elevation, in degrees. A new arc holds no pass until set() fills it.
 */
public final class PassArc {
    public double startAzimuth;
    public double endAzimuth;
    public double maxElevation;
    public boolean hasPass;

    public final void set(SatellitePass pass) {
        this.startAzimuth = pass.aosAzimuth;
        this.endAzimuth = pass.losAzimuth;
        this.maxElevation = pass.maxElevation;
        this.hasPass = true;
    }
}
