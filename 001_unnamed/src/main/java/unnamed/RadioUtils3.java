/*
 * Holds the sets of supported mode names and location sources, and picks a display label for a
 * transmission's caller.
 */
package unnamed;

import java.util.Set;

public abstract class RadioUtils3 {
    public static final Set supportedModes = CollectionUtils.setOf(new String[]{"FM", "DMR"});
    public static final Set supportedProtocols = CollectionUtils.setOf(new LocationSourceType[]{LocationSourceType.UNIFIED, LocationSourceType.APRS});

    public static String resolveLabel(Transmission transmission, StringFormatter formatter) {
        CallerInfo caller = transmission.caller;
        String callsign = caller.callsign;
        int radioId = caller.radioId;

        // A non-empty callsign wins. Otherwise a positive radio id is formatted through a string
        // resource, and anything else gives an empty label.
        if (callsign.length() > 0) {
            return caller.callsign;
        }
        if (radioId > 0) {
            return (String) formatter.combine(2131821187, new Integer[]{radioId});
        }
        return "";
    }
}
