package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * FM channel bandwidth of a memory. key is the value stored in the memories table's bandwidth
 * column (default 'Wide'); label is what the bandwidth toggle shows.
 */
public enum Bandwidth {
    WIDE("Wide", "Wide"),
    NARROW("Narrow", "Narrow");

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;
    public final String label;

    Bandwidth(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
