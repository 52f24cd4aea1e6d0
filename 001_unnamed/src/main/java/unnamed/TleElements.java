package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

/**
 * Orbital elements parsed from a TLE (Two-Line Element) set.
 */
public final class TleElements {
    /** NORAD catalog number of the satellite. */
    public final int satelliteNumber;

    /** Mean motion in revolutions per day. */
    public final double meanMotion;

    /** Orbital eccentricity (dimensionless, 0.0 = circular). */
    public final double eccentricity;

    /** Inclination in radians. */
    public final double inclinationRad;

    /** Right ascension of ascending node in radians. */
    public final double raanRad;

    /** Argument of perigee in radians. */
    public final double argPerigeeRad;

    /** Mean anomaly in radians. */
    public final double meanAnomalyRad;

    /** B* drag term (1/Earth radii). */
    public final double bstarDrag;

    /** Epoch time in milliseconds since Unix epoch (UTC). */
    public final long epochMillis;

    /** Mean motion in radians per minute. */
    public final double meanMotionRadPerMin;

    public TleElements(String line1, String line2) {
        this.satelliteNumber = Integer.parseInt(TextUtils2.trim(line1.substring(2, 7)).toString());

        int epochYear = Integer.parseInt(TextUtils2.trim(line1.substring(18, 20)).toString());
        double epochDay = Double.parseDouble(TextUtils2.trim(line1.substring(20, 32)).toString());

        // Parsed but not stored
        Double.parseDouble(TextUtils2.trim(line1.substring(33, 43)).toString());

        // Exponent-notation fields; only the second one is kept
        TleFormat.parseScientificDouble(TextUtils2.trim(line1.substring(44, 52)).toString());
        this.bstarDrag = TleFormat.parseScientificDouble(TextUtils2.trim(line1.substring(53, 61)).toString());

        double rawInclination = Double.parseDouble(TextUtils2.trim(line2.substring(8, 16)).toString());
        double rawRaan = Double.parseDouble(TextUtils2.trim(line2.substring(17, 25)).toString());
        // Eccentricity has an implied leading "0."
        String eccStr = "0." + TextUtils2.trim(line2.substring(26, 33)).toString();
        this.eccentricity = Double.parseDouble(eccStr);
        double rawArgPerigee = Double.parseDouble(TextUtils2.trim(line2.substring(34, 42)).toString());
        double rawMeanAnomaly = Double.parseDouble(TextUtils2.trim(line2.substring(43, 51)).toString());
        this.meanMotion = Double.parseDouble(TextUtils2.trim(line2.substring(52, 63)).toString());

        double deg2rad = Math.PI / 180.0;
        this.inclinationRad = rawInclination * deg2rad;
        this.raanRad = rawRaan * deg2rad;
        this.argPerigeeRad = rawArgPerigee * deg2rad;
        this.meanAnomalyRad = rawMeanAnomaly * deg2rad;
        // 2π radians per revolution over 1440 minutes per day; 15.5 rev/day gives about 0.0676
        // rad/min.
        this.meanMotionRadPerMin = this.meanMotion * 2.0 * Math.PI / 1440.0;

        // Convert epoch day-of-year + 2-digit year to UTC millis
        int fullYear = (epochYear < 57) ? 2000 + epochYear : 1900 + epochYear;
        Instant jan1 = LocalDate.of(fullYear, 1, 1)
                .atStartOfDay(ZoneOffset.UTC)
                .toInstant();
        // Day 1.0 is January 1 at midnight, hence the minus one; day 32.5 is February 1 at noon
        // UTC.
        this.epochMillis = jan1.toEpochMilli() + (long) ((epochDay - 1) * 86_400_000L);
    }

    /** Returns the number of minutes elapsed since the epoch for the given time. */
    public final double minutesSinceEpoch(long timeMillis) {
        // Negative for times before the epoch; 90,000 ms after it gives 1.5.
        return (timeMillis - epochMillis) / 60_000.0;
    }
}
