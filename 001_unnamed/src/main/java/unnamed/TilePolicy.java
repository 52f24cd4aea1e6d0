package unnamed;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What a tile server allows: how many downloads may run at once and the flags of its usage
 * policy (2: no bulk prefetch, 4: a user agent of our own is required, 8: downloads are logged).
 */
public final class TilePolicy {
    /** Cache-Control max-age gives the tile's lifetime; without one a tile lasts a week. */
    public static final long DEFAULT_EXPIRY_MILLIS = 604800000L;

    public final int maxConcurrent;
    public final int flags;

    public TilePolicy(int maxConcurrent, int flags) {
        this.maxConcurrent = maxConcurrent;
        this.flags = flags;
    }

    /**
     * When a downloaded tile expires: now plus the Cache-Control max-age, else the Expires
     * header's date, else now plus a week.
     */
    public static long parseExpiry(HttpURLConnection connection, long now) {
        String cacheControl = connection.getHeaderField("Cache-Control");
        if (cacheControl != null) {
            for (String directive : cacheControl.split(",")) {
                String d = directive.trim();
                if (d.startsWith("max-age=")) {
                    try {
                        return now + Long.parseLong(d.substring(8)) * 1000L;
                    } catch (NumberFormatException e) {
                        break;
                    }
                }
            }
        }
        String expires = connection.getHeaderField("Expires");
        if (expires != null) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return format.parse(expires).getTime();
            } catch (ParseException e) {
            }
        }
        return now + DEFAULT_EXPIRY_MILLIS;
    }
}
