package unnamed;

/** A list item ranked by score, pinned ones first (SortKeyComparator kinds 6 and 7 break ties by these). */
public class RankedItem {
    public final double score;
    public final boolean pinned;

    public RankedItem(double score, boolean pinned) {
        this.score = score;
        this.pinned = pinned;
    }
}
