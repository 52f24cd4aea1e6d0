package com.ralvenex.cj1radioham;

final class PropagationGps {
    /**
     * Accepts locations with latitude within ±90°, longitude within ±180°,
     * non-negative accuracy up to 1000 m, and a fix age between 0 and 120 s.
     */
    static boolean usable(
            double latitude,
            double longitude,
            float accuracyMeters,
            long ageMillis
    ) {
        // NaN and infinities are rejected. Both limits are inclusive: 120_000 ms passes and
        // 120_001 ms fails.
        return Double.isFinite(latitude)
                && Double.isFinite(longitude)
                && Math.abs(latitude) <= 90
                && Math.abs(longitude) <= 180
                && Float.isFinite(accuracyMeters)
                && accuracyMeters >= 0
                && accuracyMeters <= 1000
                && ageMillis >= 0
                && ageMillis <= 120_000;
    }
}
