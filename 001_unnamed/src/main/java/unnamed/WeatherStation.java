/*
 * Record of one weather station observation: an id, a distance and an observation time, plus
 * optional measurements whose units are carried in the field names, the sky and category text, and
 * the raw report. equals and hashCode call id directly, so a null id would throw there. The other
 * thirteen fields go through RadioHelpers.safeEquals in equals and through explicit null checks in
 * the hash, where a null counts as 0.
 */
package unnamed;

public final class WeatherStation {
    public final String id;
    public final Double distanceKm;
    public final Long observedAtMs;
    public final Double temperatureC;
    public final Double dewpointC;
    public final Integer windDirDeg;
    public final Integer windKt;
    public final Integer gustKt;
    public final Double visibilityMi;
    public final Double pressureMbar;
    public final String skyCover;
    public final Integer cloudBaseFt;
    public final String flightCategory;
    public final String raw;

    /**
     * Arguments are stored as given, with no checks, so any nullable field keeps whatever null it
     * receives.
     */
    public WeatherStation(String id, Double distanceKm, Long observedAtMs, Double temperatureC, Double dewpointC,
            Integer windDirDeg, Integer windKt, Integer gustKt, Double visibilityMi, Double pressureMbar,
            String skyCover, Integer cloudBaseFt, String flightCategory, String raw) {
        this.id = id;
        this.distanceKm = distanceKm;
        this.observedAtMs = observedAtMs;
        this.temperatureC = temperatureC;
        this.dewpointC = dewpointC;
        this.windDirDeg = windDirDeg;
        this.windKt = windKt;
        this.gustKt = gustKt;
        this.visibilityMi = visibilityMi;
        this.pressureMbar = pressureMbar;
        this.skyCover = skyCover;
        this.cloudBaseFt = cloudBaseFt;
        this.flightCategory = flightCategory;
        this.raw = raw;
    }

    @Override
    public final boolean equals(Object o) {
        // The identity case returns true at once. Any other object must be a WeatherStation that
        // matches on all fourteen fields.
        if (this != o) {
            if (o instanceof WeatherStation) {
                WeatherStation other = (WeatherStation) o;
                if (id.equals(other.id) && RadioHelpers.safeEquals(distanceKm, other.distanceKm)
                        && RadioHelpers.safeEquals(observedAtMs, other.observedAtMs)
                        && RadioHelpers.safeEquals(temperatureC, other.temperatureC)
                        && RadioHelpers.safeEquals(dewpointC, other.dewpointC)
                        && RadioHelpers.safeEquals(windDirDeg, other.windDirDeg)
                        && RadioHelpers.safeEquals(windKt, other.windKt)
                        && RadioHelpers.safeEquals(gustKt, other.gustKt)
                        && RadioHelpers.safeEquals(visibilityMi, other.visibilityMi)
                        && RadioHelpers.safeEquals(pressureMbar, other.pressureMbar)
                        && RadioHelpers.safeEquals(skyCover, other.skyCover)
                        && RadioHelpers.safeEquals(cloudBaseFt, other.cloudBaseFt)
                        && RadioHelpers.safeEquals(flightCategory, other.flightCategory)
                        && RadioHelpers.safeEquals(raw, other.raw)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order as result = (result + fieldHash) * 31, with a null
        // field adding 0. For example, with only id set and id hash h, the result is h × 31^13,
        // wrapping on int overflow.
        int result = id.hashCode() * 31;
        result = (result + (distanceKm == null ? 0 : distanceKm.hashCode())) * 31;
        result = (result + (observedAtMs == null ? 0 : observedAtMs.hashCode())) * 31;
        result = (result + (temperatureC == null ? 0 : temperatureC.hashCode())) * 31;
        result = (result + (dewpointC == null ? 0 : dewpointC.hashCode())) * 31;
        result = (result + (windDirDeg == null ? 0 : windDirDeg.hashCode())) * 31;
        result = (result + (windKt == null ? 0 : windKt.hashCode())) * 31;
        result = (result + (gustKt == null ? 0 : gustKt.hashCode())) * 31;
        result = (result + (visibilityMi == null ? 0 : visibilityMi.hashCode())) * 31;
        result = (result + (pressureMbar == null ? 0 : pressureMbar.hashCode())) * 31;
        result = (result + (skyCover == null ? 0 : skyCover.hashCode())) * 31;
        result = (result + (cloudBaseFt == null ? 0 : cloudBaseFt.hashCode())) * 31;
        result = (result + (flightCategory == null ? 0 : flightCategory.hashCode())) * 31;
        // raw is added last without a final multiply, so it affects only the low end of the fold.
        return result + (raw != null ? raw.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields print as "null" through string concatenation.
        return "WeatherStation(id=" + id + ", distanceKm=" + distanceKm + ", observedAtMs=" + observedAtMs
                + ", temperatureC=" + temperatureC + ", dewpointC=" + dewpointC + ", windDirDeg=" + windDirDeg
                + ", windKt=" + windKt + ", gustKt=" + gustKt + ", visibilityMi=" + visibilityMi
                + ", pressureMbar=" + pressureMbar + ", skyCover=" + skyCover + ", cloudBaseFt=" + cloudBaseFt
                + ", flightCategory=" + flightCategory + ", raw=" + raw + ")";
    }
}
