package unnamed;

/** A node of a {@link FutureBase}'s listener list. */
public final class ListenerNode {
    /** Marks the list as taken: a future's listeners are swapped for it once they are run. */
    public static final ListenerNode SENTINEL = new ListenerNode();
}
