package com.ralvenex.cj1radioham;

import java.util.Locale;

/**
 * Formats a GPS fix as an APRS position command after checking its
 * coordinates, horizontal accuracy and age.
 */
public final class AprsPosition {
    private AprsPosition() {}

    /** Throws if coordinates, accuracy, or timestamp cannot support a safe fix. */
    public static String message(double latitude, double longitude, float accuracyMeters, long ageMillis) {
        // NaN fails every comparison, so it must be rejected explicitly before the range checks.
        if (Double.isNaN(latitude) || Double.isInfinite(latitude)
                || Double.isNaN(longitude) || Double.isInfinite(longitude)
                || latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("Invalid GPS position");
        }
        if (Float.isNaN(accuracyMeters) || Float.isInfinite(accuracyMeters)
                || accuracyMeters < 0 || accuracyMeters > 100f) {
            throw new IllegalArgumentException("Waiting for GPS accuracy of 100 m or better");
        }
        // The fix may be up to 5 s in the future, allowing clock skew, and at most 2 minutes old.
        if (ageMillis < -5_000 || ageMillis > 120_000) {
            throw new IllegalArgumentException("GPS position is stale; get a new fix");
        }
        // Locale.US guarantees a '.' decimal separator.
        return String.format(Locale.US, "APRS %.6f %.6f", latitude, longitude);
    }
}
