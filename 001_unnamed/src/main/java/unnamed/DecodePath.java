package unnamed;

/**
 * Where a received call is decoded: on the AMBE module or in software. The depths are in packets:
 * playout starts at initialDepth queued and cuts above maxDepth. The numbers are not in the tree;
 * these (the module path kept shorter, its frames arrive paced) stand in for them.
 */
public enum DecodePath {
    MODULE(2, 6),
    SOFTWARE(3, 10);

    public final int initialDepth;
    public final int maxDepth;

    DecodePath(int initialDepth, int maxDepth) {
        this.initialDepth = initialDepth;
        this.maxDepth = maxDepth;
    }
}
