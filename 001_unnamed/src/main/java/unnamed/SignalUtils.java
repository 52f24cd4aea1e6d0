package unnamed;

import java.util.List;

/** Compass names for azimuths, used to say where a satellite rises or a caller lies. */
public final class SignalUtils {
    /** The 16 points of the compass, clockwise from north. */
    public static final List labels = CollectionUtils2.listOf(new String[]{"N", "NNE", "NE", "ENE", "E",
            "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"});

    /** The compass point nearest to an azimuth in degrees: 350 gives N, 100 gives E. */
    public static String compassPoint(double degrees) {
        double normalized = ((degrees % 360.0) + 360.0) % 360.0;
        return (String) labels.get((int) Math.round(normalized / 22.5) % 16);
    }
}
