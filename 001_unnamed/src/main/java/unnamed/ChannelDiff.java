package unnamed;

import java.util.List;

/**
 * What a sync changes in the local memories table: the memories to write, and the local ids of
 * rows to delete.
 */
public final class ChannelDiff {
    public final List memories;
    public final List removedIds;

    public ChannelDiff(List memories, List removedIds) {
        this.memories = memories;
        this.removedIds = removedIds;
    }
}
