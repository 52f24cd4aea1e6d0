package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * RF output power of a memory. type is the value stored in the memories table's power column
 * (default 'High'); label is what the power toggle shows.
 */
public enum PowerLevel {
    HIGH("High", "High"),
    LOW("Low", "Low");

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String type;
    public final String label;

    PowerLevel(String type, String label) {
        this.type = type;
        this.label = label;
    }
}
