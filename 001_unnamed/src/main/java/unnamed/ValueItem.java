package unnamed;

/**
 * A value row of a sectioned list: the talkgroup shown and its position in the list. Rows under
 * {@link HeaderItem}s compare by index and talkgroup id (EntryDiffCallback kind 4).
 */
public final class ValueItem implements ListEntry {
    public final int index;
    public final Talkgroup payload;

    public ValueItem(int index, Talkgroup payload) {
        this.index = index;
        this.payload = payload;
    }
}
