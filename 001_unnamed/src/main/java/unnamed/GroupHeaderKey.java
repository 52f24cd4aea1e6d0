package unnamed;

/** Drawer list header starting the group of one tab; first marks the list's top header. */
public final class GroupHeaderKey implements ListEntry {
    public final MainTab tab;
    public final boolean first;

    public GroupHeaderKey(MainTab tab, boolean first) {
        this.tab = tab;
        this.first = first;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GroupHeaderKey)) return false;
        GroupHeaderKey other = (GroupHeaderKey) obj;
        return this.tab == other.tab && this.first == other.first;
    }

    @Override
    public final int hashCode() {
        return this.tab.hashCode() * 31 + (this.first ? 1 : 0);
    }
}
