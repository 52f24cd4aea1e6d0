package unnamed;

/**
 * A full-span item of a staggered grid, kept at its adapter position; the position follows
 * inserts and removals before it.
 */
public final class FullSpanEntry {
    public int position;
}
