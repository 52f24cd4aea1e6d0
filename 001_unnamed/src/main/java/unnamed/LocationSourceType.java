package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Where a caller's position came from; key is the server's value, read by Crypto.fromKey
 * (UNKNOWN when nothing matches). Only an "aprs" source gets the APRS icon.
 */
public enum LocationSourceType {
    UNIFIED("unified"),
    APRS("aprs"),
    UNKNOWN("unknown");

    public static final EnumEntries VALUES = EnumEntriesKt.enumEntries(values());

    public final String key;

    LocationSourceType(String key) {
        this.key = key;
    }
}
