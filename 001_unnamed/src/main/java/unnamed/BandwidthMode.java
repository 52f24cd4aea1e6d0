package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * FM channel bandwidth as the radio module takes it: wide is flag 1, narrow flag 0.
 */
public enum BandwidthMode {
    NARROW(false),
    WIDE(true);

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final boolean wide;

    BandwidthMode(boolean wide) {
        this.wide = wide;
    }
}
