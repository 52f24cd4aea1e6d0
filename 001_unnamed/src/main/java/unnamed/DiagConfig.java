/*
 * Holds per-type TypeControl overrides keyed by event type name, plus a verbose-until time, and
 * answers the priority and sampling multiplier for a type name. Both lookups try the override map
 * first and use an override field only when it is non-null; otherwise priority comes from the
 * event-type catalog or falls back to 60, and the multiplier is 1.0. Equality and hash cover both
 * fields.
 */
package unnamed;

import java.util.Map;

/** Diagnostic settings: per-type overrides and a verbose-logging deadline. */
public final class DiagConfig {

    /**
     * 604,800,000 ms, which still fits in an int.
     */
    public static final int ONE_WEEK_MS = 7 * 24 * 3_600_000;

    public static final LogSink TYPE_NAME_PATTERN = new LogSink("^[a-z0-9_]{1,48}$");

    public static final DiagConfig DEFAULT = new DiagConfig(kotlin.collections.MapsKt.emptyMap(), 0L);

    public final Map types;
    public final long verboseUntilMs;

    public DiagConfig(Map map, long verboseUntilMs) {
        map.getClass();
        this.types = map;
        this.verboseUntilMs = verboseUntilMs;
    }

    public final int getPriority(String str) {
        TypeControl localOverride;
        str.getClass();
        Integer maxPriority;
        // An override that sets only sample still takes its priority from the catalog.
        if ((localOverride = (TypeControl) types.get(str)) != null && (maxPriority = localOverride.cap) != null) {
            return maxPriority.intValue();
        }

    EventType entry = RadioUtils2.lookupEventType(str);

        if (entry != null) {
            return entry.priority;
        }
        // Type names that lookupEventType does not know get 60.
        return 60;
    }

    public final double getMultiplier(String str) {
        TypeControl localOverride;
        str.getClass();

        Double samplingMultiplier;
        if ((localOverride = (TypeControl) types.get(str)) != null && (samplingMultiplier = localOverride.sample) != null) {
            return samplingMultiplier.doubleValue();
        }
    RadioUtils2.lookupEventType(str);
        return 1.0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DiagConfig)) return false;
        DiagConfig otherConfig = (DiagConfig) other;
        if (!RadioHelpers.safeEquals(types, otherConfig.types)) return false;
        return verboseUntilMs == otherConfig.verboseUntilMs;
    }

    @Override
    public int hashCode() {
        int typesHash = types.hashCode();
        return Long.hashCode(verboseUntilMs) + typesHash * 31;
    }

    @Override
    public String toString() {
        return "DiagConfig(types=" + types + ", verboseUntilMs=" + verboseUntilMs + ")";
    }
}
