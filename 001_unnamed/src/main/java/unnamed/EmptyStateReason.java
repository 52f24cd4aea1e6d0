package unnamed;

import com.tordavio.radio.R;

/**
 * Why the memory list of ZoneListFragment is empty, with what its empty view shows: title,
 * message and the label of its one button. The button's work is in TaskDispatcher5 kind 9:
 * NO_MATCH clears the search, the others add a memory as the floating button does.
 */
public enum EmptyStateReason {
    NO_MATCH(R.string.empty_memories_no_match_title, R.string.empty_memories_no_match_message, R.string.empty_action_clear_search),
    NO_MEMORIES(R.string.empty_memories_none_title, R.string.empty_memories_none_message, R.string.add),
    EMPTY_ZONE(R.string.empty_zone_title, R.string.empty_zone_message, R.string.add);

    public final int titleRes;
    public final int messageRes;
    public final int actionLabel;

    EmptyStateReason(int titleRes, int messageRes, int actionLabel) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.actionLabel = actionLabel;
    }
}
