/*
 * Holds cached measurement values in volatile fields, so reads on any thread see the latest write.
 * reset is synchronized; it restores every field to its starting value and removes the six stored
 * location preferences.
 */
package unnamed;

public final class MeasurementCache {
    public final Preferences settings;
    public final CommunityStore clock;
    public volatile boolean dirty;
    /**
     * Float.MAX_VALUE is the starting value, and reset restores it. The cached numbers below use
     * null to mean no value.
     */
    public volatile float threshold = Float.MAX_VALUE;
    public volatile long timestamp;
    public volatile Double cachedMinimum = null;
    public volatile Double cachedMaximum = null;
    public volatile Double cachedAverage = null;
    public volatile LocationPrecision precision = LocationPrecision.PRECISE;

    public MeasurementCache(Preferences settings, CommunityStore clock) {
        this.settings = settings;
        this.clock = clock;
    }

    public final synchronized void reset() {
        this.cachedMinimum = null;
        this.cachedMaximum = null;
        this.threshold = Float.MAX_VALUE;
        this.dirty = false;
        this.timestamp = 0L;
        this.cachedAverage = null;
        this.precision = LocationPrecision.PRECISE;
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_LAT);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_LNG);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_ALT);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_ACCURACY);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_TIME);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_PRECISION);
    }
}
