package unnamed;

/**
 * The solar part of a propagation report: flux, sunspot index, the K and A indices, the storm,
 * geomagnetic field and X-ray levels, and when the figures were updated (UTC date-time text).
 */
public final class SolarData {
    public final int solarFlux;
    public final int solarIndex;
    public final int aIndex;
    public final int kIndex;
    public final String stormLevel;
    public final String geomagField;
    public final String xray;
    public final String updatedAt;

    public SolarData(int solarFlux, int solarIndex, int aIndex, int kIndex, String stormLevel,
            String geomagField, String xray, String updatedAt) {
        this.solarFlux = solarFlux;
        this.solarIndex = solarIndex;
        this.aIndex = aIndex;
        this.kIndex = kIndex;
        this.stormLevel = stormLevel;
        this.geomagField = geomagField;
        this.xray = xray;
        this.updatedAt = updatedAt;
    }
}
