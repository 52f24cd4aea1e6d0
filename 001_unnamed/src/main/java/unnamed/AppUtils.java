package unnamed;

import java.util.ArrayList;

/**
 * Text of a caller's position for the radio face and the Bluetooth caller display: the place
 * (city, state, country) and the distance with its bearing.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The non-blank parts of city, state and country joined with ", ", or "" when there are none.
     * Where the place came from (enrichedFromServer, sourceKey) does not change the text.
     */
    public static String formatLocation(String city, String state, String country, boolean enrichedFromServer, String sourceKey) {
        ArrayList parts = new ArrayList();
        for (String part : new String[]{city, state, country}) {
            if (part != null && !TextUtils2.isBlank(part)) {
                parts.add(part.trim());
            }
        }
        return ListUtils.joinToString(parts, ", ", null, null, 62);
    }

    /**
     * "12.3 km 45° NE": the distance in its unit, then the bearing when known; "" without a
     * distance.
     */
    public static String formatDistance(Double distance, String unit, Double bearing) {
        if (distance == null) {
            return "";
        }
        String text = RadioUtils.formatDistance(distance.doubleValue(), unit);
        if (bearing != null) {
            text = text + " " + RadioUtils.formatDegrees((int) bearing.doubleValue());
        }
        return text;
    }
}
