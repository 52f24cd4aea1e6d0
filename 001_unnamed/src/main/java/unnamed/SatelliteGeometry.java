package unnamed;

/**
 * Satellite geometry on the WGS-84 ellipsoid: sidereal time, topocentric
 * look angles, Doppler shift and ECI-to-geodetic conversion.
 */
public final class SatelliteGeometry {

    public static final SatelliteGeometry INSTANCE = new SatelliteGeometry();

    // ==================== WGS-84 Earth model ====================

    /** Equatorial radius, km. */
    private static final double RA = 6378.137;
    /** First eccentricity squared. */
    private static final double ES = 0.0066943799901413165;
    private static final double ONE_MINUS_ES = 0.9933056200098587;
    /** Earth rotation rate, rad/s. */
    private static final double EARTH_ROTATION = 7.2921158553e-05;
    /** Speed of light, km/s. */
    private static final double SPEED_OF_LIGHT = 299792.458;
    private static final double DEG_TO_RAD = 0.017453292519943295;
    private static final double RAD_TO_DEG = 57.29577951308232;
    private static final double TWO_PI = 6.283185307179586;

    // ==================== Sidereal time ====================

    /** Greenwich mean sidereal angle in radians for the given epoch milliseconds. */
    public static double siderealAngle(long dateMs) {
        // Julian centuries since J2000.0. Dividing milliseconds by 86,400,000 gives days since the
        // Unix epoch, 2440587.5 is that epoch's Julian date, and 2451545.0 is J2000.0.
        double centuries = (dateMs / 8.64E07 + 2.4405875E06 - 2.451545E06) / 36525.0;
        // A cubic polynomial in centuries gives mean sidereal time in seconds, reduced to one day.
        double gstSeconds = (0.093104 * centuries * centuries
                + (3.164400184812866E09 * centuries + 67310.54841)
                - 6.2e-06 * centuries * centuries * centuries) % 86400.0;
        // Java's % keeps the dividend's sign, so a negative remainder is moved into [0, 86400):
        // -100 becomes 86300.
        if (gstSeconds != 0.0 && Math.signum(gstSeconds) != Math.signum(86400.0)) {
            gstSeconds = gstSeconds + 86400.0;
        }
        // Seconds of a day become radians: 21600s is pi/2.
        return gstSeconds * TWO_PI / 86400.0;
    }

    // ==================== Look angles ====================

    public static LookAngles lookAngles(
            ObserverPosition observer, SatState eci, long dateMs) {
        double aTSS = siderealAngle(dateMs);

        double latRad = observer.latDeg * DEG_TO_RAD;
        double lonRad = observer.lngDeg * DEG_TO_RAD;

        double sin_b = Math.sin(latRad);
        double cos_b = Math.cos(latRad);
        double h_km = observer.altM / 1000.0;

        double sinlat = Math.sin(latRad);
        double coslat = Math.cos(latRad);
        // Prime vertical radius of curvature N at the observer's geodetic latitude, in km.
        double Gradius = RA / Math.sqrt(1.0 - ES * sinlat * sinlat);

        // The observer's inertial position is the equatorial distance (N + h)cos(lat) rotated by
        // longitude plus sidereal angle; z uses N(1 - e^2) + h.
        double RdgSat_xy = (Gradius + h_km) * coslat;
        double theta = lonRad + aTSS;
        double RdgSat_i_e = Math.cos(theta) * RdgSat_xy;
        double RdgSat_j_e = Math.sin(theta) * RdgSat_xy;

        Vector3 position = eci.position;
        double xx3sno = position.x - RdgSat_i_e;
        double yy3sno = position.y - RdgSat_j_e;
        double zz3sno = position.z - (Gradius * ONE_MINUS_ES + h_km) * sinlat;

        double sinTheta = Math.sin(theta);
        double cosTheta = Math.cos(theta);

        // Range vector in the observer's south-east-zenith frame
        double south = sin_b * sinTheta * yy3sno + sin_b * cosTheta * xx3sno - cos_b * zz3sno;
        double east = -sinTheta * xx3sno + cosTheta * yy3sno;
        double zenith = sin_b * zz3sno + (cos_b * sinTheta * yy3sno + cosTheta * cos_b * xx3sno);

        // Azimuth and elevation in degrees, range in km
        double range = Math.sqrt(zenith * zenith + (east * east + south * south));
        // Elevation comes from the zenith component; a zero range gives NaN.
        double elevation = Math.asin(zenith / range);
        // Azimuth runs from north toward east: due north gives 0 and due east gives 90 degrees.
        // atan2 plus pi lies in (0, 2pi], so only exactly 2pi needs wrapping.
        double azim = Math.atan2(-east, south) + Math.PI;
        if (azim >= TWO_PI) azim = azim - TWO_PI;

        return new LookAngles(azim * RAD_TO_DEG, elevation * RAD_TO_DEG, range);
    }

    // ==================== Doppler ====================

    public static double dopplerShift(
            long originalFreqHz,
            SatState eci,
            ObserverPosition observer,
            long dateMs) {
        double GSTtime = siderealAngle(dateMs);

        // Observer position and velocity in ECI (km, km/s)

        double latitude = observer.latDeg * DEG_TO_RAD;
        double longitude = observer.lngDeg * DEG_TO_RAD;
        double height = observer.altM / 1000.0;
        double sinlat = Math.sin(latitude);
        double coslat = Math.cos(latitude);
        double Gradius = RA / Math.sqrt(1.0 - ES * sinlat * sinlat);
        double RdgSat_xy = (Gradius + height) * coslat;
        double theta = longitude + GSTtime;
        double rx_o = Math.cos(theta) * RdgSat_xy;
        double ry_o = Math.sin(theta) * RdgSat_xy;

        // Relative position and velocity of the satellite (km, km/s)

        Vector3 position = eci.position;
        double dx = position.x - rx_o;
        double dy = position.y - ry_o;
        double dz = position.z - (Gradius * ONE_MINUS_ES + height) * sinlat;
        Vector3 velocity = eci.velocity;
        // The observer's velocity from Earth rotation is omega x r = (-omega*y, omega*x, 0).
        // Subtracting it gives the satellite's velocity relative to the observer.
        double dvx = velocity.x - -EARTH_ROTATION * ry_o;
        double dvy = velocity.y - EARTH_ROTATION * rx_o;
        double dvz = velocity.z - 0.0;

        double Rsat2 = Math.sqrt(dz * dz + (dy * dy + dx * dx));
        // Below 1km the range is too small to divide by, so the frequency is returned unchanged.
        if (Rsat2 < 1.0) return originalFreqHz;

        // The range rate is positive when the satellite recedes, which lowers the frequency. At 7
        // km/s receding and 437,000,000 Hz, the shift is about -10.2 kHz.
        return (1.0 - (dvz * dz + (dvy * dy + dvx * dx)) / Rsat2 / SPEED_OF_LIGHT) * originalFreqHz;
    }

    // ==================== Geodetic coordinate ====================

    public static GeoCoordinate ecefToGeodetic(Vector3 rdgECI, long time) {
        double GST_UT = siderealAngle(time);

        double x_eci = rdgECI.x;
        double y_eci = rdgECI.y;
        double z_eci = rdgECI.z;

        // Longitude
        double lambdaGeo = Math.atan2(y_eci, x_eci) - GST_UT;
        while (lambdaGeo < -Math.PI) lambdaGeo += TWO_PI;
        while (lambdaGeo > Math.PI) lambdaGeo -= TWO_PI;

        // Latitude (iterative)
        double rho = Math.sqrt(y_eci * y_eci + x_eci * x_eci);
        // Iteration starts from the geocentric latitude and runs a fixed ten refinements of
        // tan(lat) = (z + N e^2 sin(lat)) / rho, with no convergence test.
        double phiGd = Math.atan2(z_eci, rho);
        for (int i = 0; i < 10; i++) {
            double sn = Math.sin(phiGd);
            phiGd = Math.atan2(RA / Math.sqrt(1.0 - sn * ES * sn) * ES * sn + z_eci, rho);
        }

        // Altitude
        double sn_alt = Math.sin(phiGd);
        double Nphi_alt = RA / Math.sqrt(1.0 - ES * sn_alt * sn_alt);
        // Height above the ellipsoid in km; the result is returned in degrees and km.
        double altKm = rho / Math.cos(phiGd) - Nphi_alt;

        return new GeoCoordinate(phiGd * RAD_TO_DEG, lambdaGeo * RAD_TO_DEG, altKm);
    }

    // ==================== Pass computation helpers ====================

    public static LookAngles lookAnglesAt(TleElements tle, ObserverPosition observer, long timeMs) {
        SatState eci = AppLocator.propagate(tle, tle.minutesSinceEpoch(timeMs), true);
        // Returns null when propagation yields no state.
        if (eci == null) return null;
        return lookAngles(observer, eci, timeMs);
    }
}
