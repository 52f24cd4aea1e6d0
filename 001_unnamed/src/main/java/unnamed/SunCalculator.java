package unnamed;

/**
 * Sunrise and sunset (civil twilight) for a place and day, from the sun's position: after
 * calculate, sunrise and sunset are in epoch milliseconds, or -1 in polar day or night, and isNight
 * tells whether the given time lies outside that day's daylight.
 */
public final class SunCalculator {
    public static SunCalculator instance;

    public static final long DAY_MS = 86400000L;
    /** Noon of 1 January 2000, UTC, the epoch of the formulas. */
    public static final long UTC_2000 = 946728000000L;
    public static final float J0 = 0.0009f;
    /** The sun's altitude at civil twilight, -6 degrees, in radians. */
    public static final float TWILIGHT_ALTITUDE = -0.104719755f;
    public static final float C1 = 0.0334196f;
    public static final float C2 = 0.000349066f;
    public static final float C3 = 0.000005236f;
    public static final float OBLIQUITY = 0.40927971f;

    public long sunrise;
    public long sunset;
    public boolean isNight;

    public final void calculate(double latitude, double longitude, long time) {
        float daysSince2000 = (float) (time - UTC_2000) / DAY_MS;
        // Mean anomaly, then the true anomaly with the equation of centre.
        float meanAnomaly = 6.240059968f + daysSince2000 * 0.01720197f;
        double trueAnomaly = meanAnomaly + C1 * Math.sin(meanAnomaly) + C2 * Math.sin(2 * meanAnomaly)
                + C3 * Math.sin(3 * meanAnomaly);
        // Ecliptic longitude of the sun (perihelion at 102.9372 degrees).
        double solarLongitude = trueAnomaly + 1.796593063d + Math.PI;
        double arcLongitude = -longitude / 360;
        float n = Math.round(daysSince2000 - J0 - arcLongitude);
        double solarTransit = n + J0 + arcLongitude + 0.0053d * Math.sin(meanAnomaly)
                - 0.0069d * Math.sin(2 * solarLongitude);
        double declination = Math.asin(Math.sin(solarLongitude) * Math.sin(OBLIQUITY));
        double latitudeRad = Math.toRadians(latitude);
        double cosHourAngle = (Math.sin(TWILIGHT_ALTITUDE) - Math.sin(latitudeRad) * Math.sin(declination))
                / (Math.cos(latitudeRad) * Math.cos(declination));
        // The sun stays below (>= 1) or above (<= -1) the twilight altitude all day.
        if (cosHourAngle >= 1) {
            this.isNight = true;
            this.sunset = -1;
            this.sunrise = -1;
            return;
        }
        if (cosHourAngle <= -1) {
            this.isNight = false;
            this.sunset = -1;
            this.sunrise = -1;
            return;
        }
        float hourAngle = (float) (Math.acos(cosHourAngle) / (2 * Math.PI));
        this.sunset = Math.round((solarTransit + hourAngle) * DAY_MS) + UTC_2000;
        this.sunrise = Math.round((solarTransit - hourAngle) * DAY_MS) + UTC_2000;
        this.isNight = !(this.sunrise < time && this.sunset > time);
    }
}
