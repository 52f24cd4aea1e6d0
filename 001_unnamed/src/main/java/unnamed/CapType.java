package unnamed;

import java.util.List;
import kotlin.enums.EnumEntriesKt;

/**
 * Which memory cap the server refused a sync batch for, by the "cap" key of its reply: the total
 * number of memories, the number of zones, the memories of one zone; UNKNOWN for a missing or
 * unrecognised key. The toast for each goes by ordinal, so the order is fixed.
 */
public enum CapType {
    TOTAL("total"),
    ZONES("zones"),
    ZONE("zone"),
    UNKNOWN("unknown");

    public static final List entries = EnumEntriesKt.enumEntries(values());

    public final String key;

    CapType(String key) {
        this.key = key;
    }
}
