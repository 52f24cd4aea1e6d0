package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Kind of DMR contact a memory calls. key is the value stored in the memories table's
 * contact_type column; label is what the target type toggle shows.
 */
public enum ContactType {
    GROUP("Group", "Group"),
    PRIVATE("Private", "Private");

    public static final Object Companion = new Object();
    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;
    public final String label;

    ContactType(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
