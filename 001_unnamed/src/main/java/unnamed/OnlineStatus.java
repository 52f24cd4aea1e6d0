package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * A community user's presence as the backend names it in "presence" or "status". Declaration
 * order fixes ordinal(): the marker shapes and state descriptions are chosen by it.
 */
public enum OnlineStatus {
    ONLINE("online"),
    RECENT("recent"),
    OFFLINE("offline");

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;

    OnlineStatus(String key) {
        this.key = key;
    }
}
