/*
 * Computes a satellite's position and how it looks from a ground observer. propagate runs the
 * near-Earth SGP4 model on TLE elements and returns an inertial position and velocity in km and
 * km/s. lookAngles, dopplerShift and ecefToGeodetic then relate that inertial frame to the
 * rotating Earth through siderealAngle, placing the observer on the WGS-84 ellipsoid. lookAnglesAt
 * combines propagation and look angles for one instant, and predictPasses samples it once a
 * minute, then refines rises, sets and culminations to about one second. All methods are static
 * and share only constants; a null from propagate means the model failed and is passed up as null
 * or ends a pass search.
 */
package unnamed;

/**
 * Satellite geometry on the WGS-84 ellipsoid: sidereal time, topocentric
 * look angles, Doppler shift and ECI-to-geodetic conversion.
 */
public final class SatelliteGeometry {

    /**
     * Every member is static, so this instance holds no state and calls through it act the same as
     * static calls.
     */
    public static final SatelliteGeometry INSTANCE = new SatelliteGeometry();

    // ==================== WGS-84 Earth model ====================

    /** Equatorial radius, km. */
    private static final double RA = 6378.137;
    /** First eccentricity squared. */
    private static final double ES = 0.0066943799901413165;
    /**
     * Equals 1 − ES; it scales the prime-vertical radius to give the z offset of a point on the
     * ellipsoid.
     */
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
        // dateMs / 8.64E07 gives days since the Unix epoch; shifting to Julian dates and dividing
        // by 36525 gives Julian centuries from J2000.0, the variable of the sidereal-time
        // polynomial below.
        double centuries = (dateMs / 8.64E07 + 2.4405875E06 - 2.451545E06) / 36525.0;
        // The polynomial yields Greenwich mean sidereal time in seconds, reduced to one day with
        // %; Java's % keeps the dividend's sign, so the result may be negative.
        double gstSeconds = (0.093104 * centuries * centuries
                + (3.164400184812866E09 * centuries + 67310.54841)
                - 6.2e-06 * centuries * centuries * centuries) % 86400.0;
        // Moves a negative remainder into [0, 86400); for example, -3600 becomes 82800.
        if (gstSeconds != 0.0 && Math.signum(gstSeconds) != Math.signum(86400.0)) {
            gstSeconds = gstSeconds + 86400.0;
        }
        // Maps one sidereal day of seconds onto a full turn; 21600 s gives π/2 rad.
        return gstSeconds * TWO_PI / 86400.0;
    }

    // ==================== Look angles ====================

    public static LookAngles lookAngles(
            ObserverPosition observer, SatState eci, long dateMs) {
        // The sidereal angle rotates the Earth-fixed observer into the same inertial frame as the
        // propagated satellite position.
        double aTSS = siderealAngle(dateMs);

        double latRad = observer.latDeg * DEG_TO_RAD;
        double lonRad = observer.lngDeg * DEG_TO_RAD;

        double sin_b = Math.sin(latRad);
        double cos_b = Math.cos(latRad);
        double h_km = observer.altM / 1000.0;

        double sinlat = Math.sin(latRad);
        double coslat = Math.cos(latRad);
        // Prime-vertical radius of curvature N at this latitude: RA at the equator, about 6399.59
        // km at the poles.
        double Gradius = RA / Math.sqrt(1.0 - ES * sinlat * sinlat);

        // Distance of the observer from the Earth's spin axis, in km.
        double RdgSat_xy = (Gradius + h_km) * coslat;
        // Local sidereal angle: the observer's longitude measured in the inertial frame.
        double theta = lonRad + aTSS;
        double RdgSat_i_e = Math.cos(theta) * RdgSat_xy;
        double RdgSat_j_e = Math.sin(theta) * RdgSat_xy;

        Vector3 position = eci.position;
        double xx3sno = position.x - RdgSat_i_e;
        double yy3sno = position.y - RdgSat_j_e;
        // The observer's inertial z is (N·(1 − ES) + h)·sin(lat), the z coordinate of a point at
        // height h above the ellipsoid.
        double zz3sno = position.z - (Gradius * ONE_MINUS_ES + h_km) * sinlat;

        double sinTheta = Math.sin(theta);
        double cosTheta = Math.cos(theta);

        // Range vector in the observer's south-east-zenith frame
        double south = sin_b * sinTheta * yy3sno + sin_b * cosTheta * xx3sno - cos_b * zz3sno;
        double east = -sinTheta * xx3sno + cosTheta * yy3sno;
        double zenith = sin_b * zz3sno + (cos_b * sinTheta * yy3sno + cosTheta * cos_b * xx3sno);

        // Azimuth and elevation in degrees, range in km
        double range = Math.sqrt(zenith * zenith + (east * east + south * south));
        // Elevation is the angle above the local horizontal plane; a negative zenith component
        // gives a negative elevation, meaning the satellite is below the horizon.
        double elevation = Math.asin(zenith / range);
        // Adding π turns atan2(-east, south) into an azimuth measured clockwise from north in [0,
        // 2π]. Due north gives 0 and due east gives π/2.
        double azim = Math.atan2(-east, south) + Math.PI;
        // Only the value exactly 2π can reach this line; it wraps to 0 so the azimuth stays below
        // 360 degrees.
        if (azim >= TWO_PI) azim = azim - TWO_PI;

        return new LookAngles(azim * RAD_TO_DEG, elevation * RAD_TO_DEG, range);
    }

    // ==================== Doppler ====================

    public static double dopplerShift(
            long originalFreqHz,
            SatState eci,
            ObserverPosition observer,
            long dateMs) {
        // Repeats the observer placement from lookAngles, because the range rate needs the
        // observer's own inertial position.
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
        // The Earth's rotation gives the observer the inertial velocity ω × r = (−ω·ry, ω·rx, 0).
        // Subtracting it leaves the satellite's velocity relative to the observer.
        double dvx = velocity.x - -EARTH_ROTATION * ry_o;
        double dvy = velocity.y - EARTH_ROTATION * rx_o;
        // Rotation about the z axis adds no z component, so the satellite's z velocity is already
        // relative.
        double dvz = velocity.z - 0.0;

        double Rsat2 = Math.sqrt(dz * dz + (dy * dy + dx * dx));
        // Under 1 km of separation the frequency is returned unchanged, which keeps the division
        // below away from a near-zero range.
        if (Rsat2 < 1.0) return originalFreqHz;

        // The dot product over the range is the range rate, positive when the satellite moves
        // away. For example, 7 km/s away at 437,000,000 Hz gives a factor of 1 − 7/299792.458 and
        // a shift of about −10,204 Hz.
        return (1.0 - (dvz * dz + (dvy * dy + dvx * dx)) / Rsat2 / SPEED_OF_LIGHT) * originalFreqHz;
    }

    // ==================== Geodetic coordinate ====================

    public static GeoCoordinate ecefToGeodetic(Vector3 rdgECI, long time) {
        // The input is treated as inertial, so the sidereal angle is subtracted from the right
        // ascension to get an Earth-fixed longitude.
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
        // Starts from the geocentric latitude; each pass adds the ellipsoid's bulge term
        // N·ES·sin(φ) to z and recomputes φ.
        double phiGd = Math.atan2(z_eci, rho);
        // Runs a fixed ten iterations with no convergence test.
        for (int i = 0; i < 10; i++) {
            double sn = Math.sin(phiGd);
            phiGd = Math.atan2(RA / Math.sqrt(1.0 - sn * ES * sn) * ES * sn + z_eci, rho);
        }

        // Altitude
        double sn_alt = Math.sin(phiGd);
        double Nphi_alt = RA / Math.sqrt(1.0 - ES * sn_alt * sn_alt);
        // Height above the ellipsoid along the normal is ρ / cos(φ) − N, in km.
        double altKm = rho / Math.cos(phiGd) - Nphi_alt;

        return new GeoCoordinate(phiGd * RAD_TO_DEG, lambdaGeo * RAD_TO_DEG, altKm);
    }

    // ==================== Pass computation helpers ====================

    public static LookAngles lookAnglesAt(TleElements tle, ObserverPosition observer, long timeMs) {
        // propagate takes minutes since the TLE epoch, so the wall-clock milliseconds are
        // converted first; a null from it is returned as null here.
        SatState eci = propagate(tle, tle.minutesSinceEpoch(timeMs));
        if (eci == null) return null;
        return lookAngles(observer, eci, timeMs);
    }

    /** Search step of predictPasses, ms; passes shorter than this may be missed. */
    private static final long PASS_STEP_MS = 60_000L;

    /**
     * Passes of the satellite over the observer from startMs for the given number of days: each
     * rise above the horizon (AOS) to its set (LOS), found to the second, with the highest
     * elevation and the azimuths at AOS and LOS. A pass in progress at startMs is included from
     * its rise.
     */
    public static java.util.ArrayList predictPasses(TleElements tle, ObserverPosition observer, long startMs, int days) {
        java.util.ArrayList passes = new java.util.ArrayList();
        // days is widened to long before multiplying, so two days give 172,800,000 ms without int
        // overflow.
        long endMs = startMs + days * 86_400_000L;
        long t = startMs;
        LookAngles look = lookAnglesAt(tle, observer, t);
        // Walk back to the rise of a pass already in progress, at most an hour.
        while (look != null && look.elevation > 0.0 && t > startMs - 3_600_000L) {
            t -= PASS_STEP_MS;
            look = lookAnglesAt(tle, observer, t);
        }
        while (t < endMs) {
            long next = t + PASS_STEP_MS;
            LookAngles nextLook = lookAnglesAt(tle, observer, next);
            if (look == null || nextLook == null) {
                // The orbit model fails (decayed satellite): no further passes.
                break;
            }
            // A step from at or below the horizon to above it brackets a rise; horizonCrossing
            // narrows it to one second.
            if (look.elevation <= 0.0 && nextLook.elevation > 0.0) {
                long aos = horizonCrossing(tle, observer, t, next);
                long peak = aos;
                double maxElevation = 0.0;
                long s = next;
                LookAngles sLook = nextLook;
                // Follows the pass one minute at a time to its first sample below the horizon,
                // keeping the highest sampled elevation and its time as a first estimate of
                // culmination.
                while (sLook != null && sLook.elevation > 0.0) {
                    if (sLook.elevation > maxElevation) {
                        maxElevation = sLook.elevation;
                        peak = s;
                    }
                    s += PASS_STEP_MS;
                    sLook = lookAnglesAt(tle, observer, s);
                }
                // Propagation failed partway through the pass; the pass is not recorded and the
                // search ends.
                if (sLook == null) {
                    break;
                }
                // The set lies between the last sample above the horizon and the first sample
                // below it.
                long los = horizonCrossing(tle, observer, s - PASS_STEP_MS, s);
                // Refine the culmination to the second by ternary search around the best step.
                long lo = Math.max(aos, peak - PASS_STEP_MS);
                long hi = Math.min(los, peak + PASS_STEP_MS);
                while (hi - lo > 1000L) {
                    long m1 = lo + (hi - lo) / 3;
                    long m2 = hi - (hi - lo) / 3;
                    if (lookAnglesAt(tle, observer, m1).elevation < lookAnglesAt(tle, observer, m2).elevation) {
                        lo = m1;
                    } else {
                        hi = m2;
                    }
                }
                peak = (lo + hi) / 2;
                // The refined elevation replaces the sampled maximum only if it is higher.
                maxElevation = Math.max(maxElevation, lookAnglesAt(tle, observer, peak).elevation);
                passes.add(new PassPrediction(aos, los, maxElevation, peak,
                        lookAnglesAt(tle, observer, aos).azimuth, lookAnglesAt(tle, observer, los).azimuth,
                        (int) ((los - aos) / 1000L)));
                // Scanning resumes at the first sample below the horizon, so the next pass needs a
                // new below-to-above step.
                t = s;
                look = sLook;
                continue;
            }
            t = next;
            look = nextLook;
        }
        return passes;
    }

    /** The second between from and to (elevation changing sign between them) at the horizon. */
    private static long horizonCrossing(TleElements tle, ObserverPosition observer, long from, long to) {
        // True when from is at or below the horizon, which means the bracket holds a rise; false
        // means it holds a set.
        boolean risingAtFrom = lookAnglesAt(tle, observer, from).elevation <= 0.0;
        while (to - from > 1000L) {
            long mid = (from + to) / 2;
            boolean belowAtMid = lookAnglesAt(tle, observer, mid).elevation <= 0.0;
            // Bisection keeps from on its starting side of the horizon and to on the other side.
            if (belowAtMid == risingAtFrom) {
                from = mid;
            } else {
                to = mid;
            }
        }
        // Returns the endpoint that is above the horizon in both cases: the first second up for a
        // rise, the last second up for a set.
        return risingAtFrom ? to : from;
    }

    // ==================== SGP4 (near-Earth), WGS-72 constants ====================

    private static final double XKMPER = 6378.135;
    private static final double XKE = 0.0743669161;
    private static final double CK2 = 5.413080e-4;
    private static final double CK4 = 0.62098875e-6;
    private static final double XJ3 = -0.253881e-5;
    private static final double QOMS2T = 1.88027916e-9;
    private static final double S_CONST = 1.01222928;

    /** True for an orbit of 225 minutes or longer, which needs the deep-space model (SDP4). */
    public static boolean isDeepSpace(TleElements tle) {
        // Orbital period in minutes is 2π divided by the mean motion in rad/min; 0.0628 rad/min
        // gives about 100 minutes, which is near-Earth.
        return TWO_PI / tle.meanMotionRadPerMin >= 225.0;
    }

    /**
     * Position and velocity of the satellite minutesSinceEpoch after its TLE epoch by the SGP4
     * model (Spacetrack Report No. 3), in the inertial frame, km and km/s. Returns null when the
     * model fails: eccentricity out of range or the satellite below the Earth's surface.
     */
    public static SatState propagate(TleElements tle, double minutesSinceEpoch) {
        double e0 = tle.eccentricity;
        double xincl = tle.inclinationRad;
        double omegao = tle.argPerigeeRad;
        double xnodeo = tle.raanRad;
        double xmo = tle.meanAnomalyRad;
        double xno = tle.meanMotionRadPerMin;
        double bstar = tle.bstarDrag;

        // Recover the original mean motion and semi-major axis from the elements.
        double a1 = Math.pow(XKE / xno, 2.0 / 3.0);
        double cosio = Math.cos(xincl);
        double theta2 = cosio * cosio;
        double x3thm1 = 3.0 * theta2 - 1.0;
        double eosq = e0 * e0;
        double betao2 = 1.0 - eosq;
        double betao = Math.sqrt(betao2);
        double del1 = 1.5 * CK2 * x3thm1 / (a1 * a1 * betao * betao2);
        // 0.5·(2/3) is the 1/3 term of the SGP4 series for the corrected semi-major axis.
        double ao = a1 * (1.0 - del1 * (0.5 * (2.0 / 3.0) + del1 * (1.0 + 134.0 / 81.0 * del1)));
        double delo = 1.5 * CK2 * x3thm1 / (ao * ao * betao * betao2);
        double xnodp = xno / (1.0 + delo);
        double aodp = ao / (1.0 - delo);

        // Perigee below 220 km uses the simplified drag terms.
        boolean isimp = aodp * (1.0 - e0) < 220.0 / XKMPER + 1.0;
        double s4 = S_CONST;
        double qoms24 = QOMS2T;
        double perige = (aodp * (1.0 - e0) - 1.0) * XKMPER;
        // For a perigee below 156 km the atmosphere parameter s4 is lowered, with a floor of 20 km
        // at or below 98 km. A 120 km perigee gives s4 = 42 km, qoms24 = ((120 − 42)/XKMPER)^4,
        // and s4 = 1 + 42/XKMPER in Earth radii.
        if (perige < 156.0) {
            s4 = perige <= 98.0 ? 20.0 : perige - 78.0;
            qoms24 = Math.pow((120.0 - s4) / XKMPER, 4.0);
            s4 = s4 / XKMPER + 1.0;
        }
        double pinvsq = 1.0 / (aodp * aodp * betao2 * betao2);
        double tsi = 1.0 / (aodp - s4);
        double eta = aodp * e0 * tsi;
        double etasq = eta * eta;
        double eeta = e0 * eta;
        double psisq = Math.abs(1.0 - etasq);
        double coef = qoms24 * Math.pow(tsi, 4.0);
        double coef1 = coef / Math.pow(psisq, 3.5);
        double c2 = coef1 * xnodp * (aodp * (1.0 + 1.5 * etasq + eeta * (4.0 + etasq))
                + 0.75 * CK2 * tsi / psisq * x3thm1 * (8.0 + 3.0 * etasq * (8.0 + etasq)));
        double c1 = bstar * c2;
        double sinio = Math.sin(xincl);
        double a3ovk2 = -XJ3 / CK2;
        // At eccentricity 1e-4 or less, terms that divide by e0 are set to zero so a near-circular
        // orbit does not blow up.
        double c3 = e0 > 1.0e-4 ? coef * tsi * a3ovk2 * xnodp * sinio / e0 : 0.0;
        double x1mth2 = 1.0 - theta2;
        double c4 = 2.0 * xnodp * coef1 * aodp * betao2 * (eta * (2.0 + 0.5 * etasq) + e0 * (0.5 + 2.0 * etasq)
                - 2.0 * CK2 * tsi / (aodp * psisq) * (-3.0 * x3thm1 * (1.0 - 2.0 * eeta + etasq * (1.5 - 0.5 * eeta))
                + 0.75 * x1mth2 * (2.0 * etasq - eeta * (1.0 + etasq)) * Math.cos(2.0 * omegao)));
        double c5 = 2.0 * coef1 * aodp * betao2 * (1.0 + 2.75 * (etasq + eeta) + eeta * etasq);
        double theta4 = theta2 * theta2;
        double temp1 = 3.0 * CK2 * pinvsq * xnodp;
        double temp2 = temp1 * CK2 * pinvsq;
        double temp3 = 1.25 * CK4 * pinvsq * pinvsq * xnodp;
        double xmdot = xnodp + 0.5 * temp1 * betao * x3thm1 + 0.0625 * temp2 * betao * (13.0 - 78.0 * theta2 + 137.0 * theta4);
        double x1m5th = 1.0 - 5.0 * theta2;
        double omgdot = -0.5 * temp1 * x1m5th + 0.0625 * temp2 * (7.0 - 114.0 * theta2 + 395.0 * theta4)
                + temp3 * (3.0 - 36.0 * theta2 + 49.0 * theta4);
        double xhdot1 = -temp1 * cosio;
        double xnodot = xhdot1 + (0.5 * temp2 * (4.0 - 19.0 * theta2) + 2.0 * temp3 * (3.0 - 7.0 * theta2)) * cosio;
        double omgcof = bstar * c3 * Math.cos(omegao);
        // Same guard, for the division by e0·eta.
        double xmcof = e0 > 1.0e-4 ? -2.0 / 3.0 * coef * bstar / eeta : 0.0;
        double xnodcf = 3.5 * betao2 * xhdot1 * c1;
        double t2cof = 1.5 * c1;
        double xlcof = 0.125 * a3ovk2 * sinio * (3.0 + 5.0 * cosio) / (1.0 + cosio);
        double aycof = 0.25 * a3ovk2 * sinio;
        double delmo = Math.pow(1.0 + eta * Math.cos(xmo), 3.0);
        double sinmo = Math.sin(xmo);
        double x7thm1 = 7.0 * theta2 - 1.0;

        // Secular gravity and atmospheric drag.
        double t = minutesSinceEpoch;
        double xmdf = xmo + xmdot * t;
        double omgadf = omegao + omgdot * t;
        double xnoddf = xnodeo + xnodot * t;
        double omega = omgadf;
        double xmp = xmdf;
        double tsq = t * t;
        double xnode = xnoddf + xnodcf * tsq;
        double tempa = 1.0 - c1 * t;
        double tempe = bstar * c4 * t;
        double templ = t2cof * tsq;
        // Adds the drag terms in t³, t⁴ and t⁵ and the perigee and mean-anomaly drag corrections
        // that the simplified model leaves out.
        if (!isimp) {
            double c1sq = c1 * c1;
            double d2 = 4.0 * aodp * tsi * c1sq;
            double temp = d2 * tsi * c1 / 3.0;
            double d3 = (17.0 * aodp + s4) * temp;
            double d4 = 0.5 * temp * aodp * tsi * (221.0 * aodp + 31.0 * s4) * c1;
            double t3cof = d2 + 2.0 * c1sq;
            double t4cof = 0.25 * (3.0 * d3 + c1 * (12.0 * d2 + 10.0 * c1sq));
            double t5cof = 0.2 * (3.0 * d4 + 12.0 * c1 * d3 + 6.0 * d2 * d2 + 15.0 * c1sq * (2.0 * d2 + c1sq));
            double delomg = omgcof * t;
            double delm = xmcof * (Math.pow(1.0 + eta * Math.cos(xmdf), 3.0) - delmo);
            xmp = xmdf + delomg + delm;
            omega = omgadf - delomg - delm;
            double tcube = tsq * t;
            double tfour = t * tcube;
            tempa = tempa - d2 * tsq - d3 * tcube - d4 * tfour;
            tempe = tempe + bstar * c5 * (Math.sin(xmp) - sinmo);
            templ = templ + t3cof * tcube + tfour * (t4cof + t * t5cof);
        }
        double a = aodp * tempa * tempa;
        double e = e0 - tempe;
        // Null when the decayed eccentricity leaves the range [-0.001, 1) or the semi-major axis
        // drops under 0.95 Earth radii.
        if (e >= 1.0 || e < -0.001 || a < 0.95) {
            return null;
        }
        // Keeps a tiny floor on eccentricity so terms built from it do not degenerate.
        if (e < 1.0e-6) {
            e = 1.0e-6;
        }
        double xl = xmp + omega + xnode + xnodp * templ;
        double beta = Math.sqrt(1.0 - e * e);
        double xn = XKE / Math.pow(a, 1.5);

        // Long-period periodics.
        double axn = e * Math.cos(omega);
        double temp = 1.0 / (a * beta * beta);
        double xll = temp * xlcof * axn;
        double aynl = temp * aycof;
        double xlt = xl + xll;
        double ayn = e * Math.sin(omega) + aynl;

        // Kepler's equation.
        double capu = (xlt - xnode) % TWO_PI;
        double epw = capu;
        double sinepw = 0.0;
        double cosepw = 0.0;
        for (int i = 0; i < 10; i++) {
            sinepw = Math.sin(epw);
            cosepw = Math.cos(epw);
            double next = (capu - ayn * cosepw + axn * sinepw - epw) / (1.0 - axn * cosepw - ayn * sinepw) + epw;
            if (Math.abs(next - epw) <= 1.0e-12) {
                epw = next;
                break;
            }
            epw = next;
        }
        sinepw = Math.sin(epw);
        cosepw = Math.cos(epw);

        // Short-period preliminaries.
        double ecose = axn * cosepw + ayn * sinepw;
        double esine = axn * sinepw - ayn * cosepw;
        double elsq = axn * axn + ayn * ayn;
        double pl = a * (1.0 - elsq);
        // A negative semi-latus rectum means the elements cannot describe an ellipse, so the model
        // fails.
        if (pl < 0.0) {
            return null;
        }
        double r = a * (1.0 - ecose);
        double rdot = XKE * Math.sqrt(a) * esine / r;
        double rfdot = XKE * Math.sqrt(pl) / r;
        double betal = Math.sqrt(1.0 - elsq);
        double cosu = a / r * (cosepw - axn + ayn * esine / (1.0 + betal));
        double sinu = a / r * (sinepw - ayn - axn * esine / (1.0 + betal));
        double u = Math.atan2(sinu, cosu);
        double sin2u = 2.0 * sinu * cosu;
        double cos2u = 2.0 * cosu * cosu - 1.0;
        double tmp1 = CK2 / pl;
        double tmp2 = tmp1 / pl;

        // Short-period periodics.
        double rk = r * (1.0 - 1.5 * tmp2 * betal * x3thm1) + 0.5 * tmp1 * x1mth2 * cos2u;
        double uk = u - 0.25 * tmp2 * x7thm1 * sin2u;
        double xnodek = xnode + 1.5 * tmp2 * cosio * sin2u;
        double xinck = xincl + 1.5 * tmp2 * cosio * sinio * cos2u;
        double rdotk = rdot - xn * tmp1 * x1mth2 * sin2u;
        double rfdotk = rfdot + xn * tmp1 * (x1mth2 * cos2u + 1.5 * x3thm1);
        if (rk < 1.0) {
            // Below the surface: the satellite has decayed.
            return null;
        }

        // Orientation vectors.
        double sinuk = Math.sin(uk);
        double cosuk = Math.cos(uk);
        double sinik = Math.sin(xinck);
        double cosik = Math.cos(xinck);
        double sinnok = Math.sin(xnodek);
        double cosnok = Math.cos(xnodek);
        double xmx = -sinnok * cosik;
        double xmy = cosnok * cosik;
        double ux = xmx * sinuk + cosnok * cosuk;
        double uy = xmy * sinuk + sinnok * cosuk;
        double uz = sinik * sinuk;
        double vx = xmx * cosuk - cosnok * sinuk;
        double vy = xmy * cosuk - sinnok * sinuk;
        double vz = sinik * cosuk;
        // Earth radii become km, and Earth radii per minute become km/s.
        double vScale = XKMPER / 60.0;
        // The position is rk Earth radii scaled by XKMPER; the velocity combines the radial rate
        // along the unit vector u with the transverse rate along v.
        return new SatState(
                new Vector3(rk * ux * XKMPER, rk * uy * XKMPER, rk * uz * XKMPER),
                new Vector3((rdotk * ux + rfdotk * vx) * vScale, (rdotk * uy + rfdotk * vy) * vScale,
                        (rdotk * uz + rfdotk * vz) * vScale));
    }
}
