package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * FM transmit power as the radio module takes it: high is flag 1, low flag 0.
 */
public enum PowerLevel2 {
    LOW(false),
    HIGH(true);

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean high;

    PowerLevel2(boolean high) {
        this.high = high;
    }
}
