package unnamed;

import java.util.List;
import java.util.Set;

/**
 * The local weather card of the propagation screen: a title, the body lines, the tropospheric
 * ducting note and the footer naming the observing station (null without one).
 */
public final class WeatherCard {
    /** METAR sky cover codes that mean no cloud; they read as clear sky. */
    public static final List clearSkyCodes = CollectionUtils2.listOf(new String[]{"CLR", "SKC", "NCD", "NSC", "CAVOK"});
    /**
     * Condition texts that only restate the cloud cover; the summary leaves them out, since the
     * sky cover is already shown.
     */
    public static final Set hiddenConditions = CollectionUtils.setOf(new String[]{"Clear", "Fair", "Sunny",
            "Mostly Clear", "Mostly Sunny", "Partly Cloudy", "Partly Sunny", "Mostly Cloudy", "Cloudy", "Overcast"});

    public final String title;
    public final List<String> lines;
    public final String note;
    public final String footer;

    public WeatherCard(String title, List<String> lines, String note, String footer) {
        this.title = title;
        this.lines = lines;
        this.note = note;
        this.footer = footer;
    }
}
