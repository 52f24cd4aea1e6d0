/*
 * Converts between coordinates and tile indices on a square Web Mercator map, and scales bounds
 * into pixel rectangles. Longitude and latitude first become a 0 to 1 fraction of the map width or
 * height. That fraction is multiplied by the tile count and floored; tileToLatLng runs the
 * inverse. The wrap or clamp flags hold inputs, fractions and indices inside the map, while unset
 * flags let out-of-range values through.
 */
package unnamed;

import android.graphics.Rect;

public abstract class TileMath {

    public static int tileSize = 256;
    public static int maxZoom = 29;

    /**
     * Applies max, then min. For example, clamp(1.5, 0, 1) gives 1 and clamp(-3, 0, 1) gives 0.
     */
    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * The cast truncates toward zero, so negative values need one subtracted to reach the floor.
     * For example, -0.2 casts to 0 and becomes -1, while 3.7 gives 3. With wrap, the index is held
     * to 0 through floor(tiles - 1), so tiles 4 and value 5 give 3.
     */
    public static long floorWrapped(double value, double tiles, boolean wrap) {
        // Floor toward negative infinity
        long result = (long) value;
        if (!(result <= value)) {
            result -= 1;
        }

        if (wrap) {
            if (result <= 0) {
                return 0L;
            }
            double upper = tiles - 1.0;
            long max = (long) upper;
            if (!(max <= upper)) {
                max -= 1;
            }
            if (result >= tiles) {
                return max;
            }
        }
        return result;
    }

    /**
     * Adds or subtracts 360 until the value lies within -180 to 180. For example, 190 becomes -170
     * and -540 becomes -180.
     */
    public static double wrapLongitude(double lon) {
        double wrapped = lon;
        while (wrapped < -180.0) {
            wrapped += 360.0;
        }
        while (wrapped > 180.0) {
            wrapped -= 360.0;
        }
        return clamp(wrapped, -180.0, 180.0);
    }

    /**
     * Inverse Mercator. A y fraction of 0.5 gives atan(e^0) = π/4, so latitude is 90 - 90 = 0.
     * clampLat keeps the fraction in 0 to 1 and the latitude within the standard Web Mercator
     * bound. An x fraction of 0.5 gives longitude 0. The out point is filled and returned when one
     * is given.
     */
    public static GeoPoint tileToLatLng(long tileX, long tileY, double maxTile,
                                        GeoPoint out, boolean wrap, boolean clampLat) {
        GeoPoint result = (out == null) ? new GeoPoint(0.0, 0.0) : out;

        // Latitude calculation
        double yFraction = tileY / maxTile;
        if (clampLat) {
            yFraction = clamp(yFraction, 0.0, 1.0);
        }
        double latDeg = 90.0 - Math.atan(Math.exp(
                ((clampLat ? clamp(yFraction, 0.0, 1.0) : yFraction) - 0.5) * 2.0 * Math.PI)) * 360.0 / Math.PI;

        if (clampLat) {
            latDeg = clamp(latDeg, -85.05112877980658, 85.05112877980658);
        }
        result.lat = latDeg;

        // Longitude calculation
        double xFraction = tileX / maxTile;
        if (wrap) {
            xFraction = clamp(xFraction, 0.0, 1.0);
        }
        double lonDeg = xFraction * 360.0 + -180.0;
        if (wrap) {
            lonDeg = clamp(lonDeg, -180.0, 180.0);
        }
        result.lng = lonDeg;

        return result;
    }

    /**
     * For example, longitude 0 with maxTile 4 gives fraction 0.5, which scales to 2.0 and floors
     * to tile 2.
     */
    public static long lonToTileX(double lon, double maxTile, boolean wrap) {
        double fraction = lonToFraction(lon, wrap);
        return floorWrapped(fraction * maxTile, maxTile, wrap);
    }

    public static long latToTileY(double lat, double maxTile, boolean wrap) {
        double fraction = latToFraction(lat, wrap);
        return floorWrapped(fraction * maxTile, maxTile, wrap);
    }

    public static void toPixelRect(RectBounds bounds, double scale, Rect out) {
        Rect rect = (out == null) ? new Rect() : out;

        // Each edge is divided by scale; left and top are floored, right and bottom rounded;
        // e.g. left 1000 at scale 4 gives 250.
        int left = (int) Math.floor(bounds.left / scale);
        rect.left = left;

        int top = (int) Math.floor(bounds.top / scale);
        rect.top = top;

        int right = StringUtils2.roundToInt(bounds.right / scale);
        rect.right = right;

        int bottom = StringUtils2.roundToInt(bounds.bottom / scale);
        rect.bottom = bottom;
    }

    public static double lonToFraction(double lon, boolean wrap) {
        double wrappedLon = wrap ? clamp(lon, -180.0, 180.0) : lon;
        double fraction = (wrappedLon - -180.0) / 360.0;
        return wrap ? clamp(fraction, 0.0, 1.0) : fraction;
    }

    /**
     * Latitude 0 gives sin 0, log 1 = 0 and fraction 0.5. Northern latitudes give smaller
     * fractions, so tile y grows southward.
     */
    public static double latToFraction(double lat, boolean wrap) {
        double wrappedLat = wrap ? clamp(lat, -85.05112877980658, 85.05112877980658) : lat;
        double latRad = wrappedLat * Math.PI / 180;
        double sinLat = Math.sin(latRad);
        double fraction = 0.5 - Math.log((sinLat + 1) / (1 - sinLat)) / (4 * Math.PI);
        return wrap ? clamp(fraction, 0.0, 1.0) : fraction;
    }

    /**
     * Saturates instead of overflowing. For example, 3,000,000,000 becomes 2147483647.
     */
    public static int clampToInt(long value) {
        long clamped = Math.min(value, 2147483647L);
        return (int) Math.max(clamped, -2147483648L);
    }
}
