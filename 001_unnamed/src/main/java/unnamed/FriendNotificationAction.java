package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * What a friend notification, or one of its buttons, does: open the community screen, join the
 * friend's talkgroup, call the friend privately, or mute the friend. The ordinal is part of each
 * notification's request code, so reordering changes every id.
 */
public enum FriendNotificationAction {
    OPEN,
    JOIN,
    PRIVATE_CALL,
    MUTE;

    public static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
