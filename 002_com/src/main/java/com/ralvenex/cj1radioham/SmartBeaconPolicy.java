/*
 * Decides when a position beacon is due from the time since the last one, speed and heading
 * change; sent() records each beacon.
 */
package com.ralvenex.cj1radioham;

/** Speed-dependent beacon cadence that also fires early on sharp turns. */
final class SmartBeaconPolicy {
    private long sent = -1;
    private float heading;
    private boolean bearing;

    /**
     * Converts m/s to mph; above 5 mph the interval is 8,400,000 / mph ms within 2–30 minutes,
     * e.g. 35 mph gives 4 minutes.
     */
    static long interval(float speed) {
        double mph = Math.max(0, speed) * 2.236936;
        if (mph < 5) return 30 * 60_000;
        return (long) Math.max(2 * 60_000,
                Math.min(30 * 60_000, 8_400_000 / mph));
    }

    synchronized boolean due(long now, float speed, boolean bearingValid,
                     float newBearing) {
        if (sent < 0) return true;
        long minimum = interval(speed);
        long age = now - sent;
        if (age >= minimum) return true;
        double mph = Math.max(0, speed) * 2.236936;
        // Smallest heading change, 0 to 180; 350 to 10 gives 20. A turn needs 255 / mph + 30
        // degrees, e.g. 40 at 25.5 mph.
        double delta = Math.abs((newBearing - heading + 540) % 360 - 180);
        return !bearing || !bearingValid || !(mph >= 5) || age < 30_000 ||
                !(delta >= 255 / mph + 30) ? false : true;
    }

    synchronized void sent(long now, boolean bearingValid, float newBearing) {
        sent = now;
        bearing = bearingValid;
        heading = newBearing;
    }
}
