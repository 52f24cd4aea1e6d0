/*
 * Converts between Maidenhead grid locators and latitude/longitude. parse accepts 4, 6 or 8
 * characters, case-insensitive after trimming, and returns the center of the described cell as a
 * Pair2 of latitude then longitude, or null for a bad length or character. encode always produces
 * six characters: two uppercase field letters, two digits and two lowercase subsquare letters.
 */
package unnamed;

import java.util.Locale;

public abstract class MaidenheadGrid {

    /**
     * This is the largest double below 180.0. encode clamps the shifted latitude to it, so
     * latitude 90 still lands in field index 17 rather than 18.
     */
    public static final double MAX_LONGITUDE = Math.nextAfter(180.0, Double.NEGATIVE_INFINITY);

    public static final Pair2 parse(String s) {
        s.getClass();

        String trimmed = TextUtils2.trim(s).toString();
        Locale locale = Locale.ROOT;
        locale.getClass();

        String upper = trimmed.toUpperCase(locale);
        upper.getClass();
        if (upper.length() != 4 && upper.length() != 6 && upper.length() != 8) {
            return null;
        }

        char charAt = upper.charAt(0);
        int lonField = (charAt - 65);
        int latField = (upper.charAt(1) - 65);
        int lonSquare = (upper.charAt(2) - 48);
        int latSquare = (upper.charAt(3) - 48);
        if (lonField < 0 || lonField >= 18 || latField < 0 || latField >= 18 || lonSquare < 0 || lonSquare >= 10 || latSquare < 0 || latSquare >= 10) {
            return null;
        }

        double lonMin;
        double latMin;
        double lonRange;
        double latRange;

        // A field spans 20° of longitude by 10° of latitude, and a square spans 2° by 1°. For
        // "FN31": F=5, N=13, so lonMin = 100+6−180 = −74 and latMin = 130+1−90 = 41.
        lonMin = (double)(lonField * 20 + lonSquare * 2) + -180.0;
        latMin = (double)(latField * 10 + latSquare * 1) + -90.0;
        lonRange = 2.0;
        latRange = 1.0;

        int length = upper.length();
        if (length >= 6) {
            char c5 = upper.charAt(4);
            char c6 = upper.charAt(5);
            int subLon = (c5 - 65);
            int subLat = (c6 - 65);
            if (subLon < 0 || subLon >= 24 || subLat < 0 || subLat >= 24) {
                return null;
            }
            // A subsquare splits the square into a 24 × 24 grid, giving cells of 5 by 2.5
            // arcminutes.
            lonRange /= 24.0;
            latRange /= 24.0;
            lonMin = lonMin + (double)subLon * lonRange;
            latMin = latMin + (double)subLat * latRange;
        }

        length = upper.length();
        if (length == 8) {
            char c7 = upper.charAt(6);
            char c8 = upper.charAt(7);
            int tinyLon = (c7 - 48);
            int tinyLat = (c8 - 48);
            if (tinyLon < 0 || tinyLon >= 10 || tinyLat < 0 || tinyLat >= 10) {
                return null;
            }
            lonRange /= 10.0;
            latRange /= 10.0;
            lonMin = lonMin + (double)tinyLon * lonRange;
            latMin = latMin + (double)tinyLat * latRange;
        }

        // The result is the cell center, so "FN31" gives latitude 41.5 and longitude −73.0.
        // latMinimum is reused to hold lonMin.
        Double latMinimum = Double.valueOf(latMin);
        Double latCenter = Double.valueOf(latMinimum + latRange / 2.0);
        latMinimum = Double.valueOf(lonMin);

        Double lonCenter = Double.valueOf(latMinimum + lonRange / 2.0);
        return new Pair2(latCenter, lonCenter);
    }

    public static final String encode(double latitude, double longitude) {
        // Java's % keeps the dividend's sign, so a negative remainder gets 360 added, for example
        // −200 → −20 → 340. A sum that rounds to exactly 360 wraps to 0.
        double shifted = (longitude + 180.0) % 360.0;
        double longitudeValue;
        if ((0.0 == shifted) || (Math.signum(shifted) == Math.signum(360.0))) {
            longitudeValue = shifted;
        } else {
            longitudeValue = shifted + 360.0;
        }
        if (!(longitudeValue < 360.0)) {
            longitudeValue = 0.0;
        }
        double latitudeValue = RadioUtils.coerceInDouble(latitude + 90.0, 0.0, MAX_LONGITUDE);
        // For latitude 41.5 and longitude −73, the shifted values are 131.5 and 107, giving F, N,
        // '3', '1', 'm' (1×12) and 'm' (0.5×24): "FN31mm".
        char lonChar = (char)((int)(longitudeValue / 20.0) + 65);
        char latChar = (char)((int)(latitudeValue / 10.0) + 65);
        char lonDigit = (char)((int)((longitudeValue % 20.0) / 2.0) + 48);
        char latDigit = (char)((int)(latitudeValue % 10.0) + 48);
        char lonLower = (char)((int)((longitudeValue % 2.0) * 12.0) + 97);
        char latLower = (char)((int)((latitudeValue % 1.0) * 24.0) + 97);
        return (String.valueOf(lonChar) + String.valueOf(latChar) + String.valueOf(lonDigit) + String.valueOf(latDigit) + String.valueOf(lonLower) + String.valueOf(latLower));
    }
}
