package unnamed;

/**
 * In-memory values mirror persisted preference keys. The min, max and average stay null until set,
 * and the accuracy starts at Float.MAX_VALUE.
 */
public final class MeasurementCache {
    public final Preferences settings;
    public final CommunityStore clock;
    public volatile boolean dirty;
    public volatile float accuracy = Float.MAX_VALUE;
    public volatile long fixTimeMs;
    public volatile Double latitude = null;
    public volatile Double longitude = null;
    public volatile Double altitude = null;
    public volatile LocationPrecision precision = LocationPrecision.PRECISE;

    public MeasurementCache(Preferences settings, CommunityStore clock) {
        this.settings = settings;
        this.clock = clock;
    }

    /**
     * Restores the construction defaults, then removes every persisted key. Being synchronized, it
     * cannot interleave with other synchronized methods on this object.
     */
    public final synchronized void reset() {
        this.latitude = null;
        this.longitude = null;
        this.accuracy = Float.MAX_VALUE;
        this.dirty = false;
        this.fixTimeMs = 0L;
        this.altitude = null;
        this.precision = LocationPrecision.PRECISE;
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_LAT);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_LNG);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_ALT);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_ACCURACY);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_TIME);
        RadioHelpers.removeValue(this.settings, PrefKeys.LOCATION_PRECISION);
    }
}
