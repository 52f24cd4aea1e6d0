package unnamed;

/**
 * Block sizes of the V3 frame coder (NetworkSync.decodeFrame): six per harmonic count, starting at
 * count 9 (entry (count - 9) * 6 + block). The six blocks split the count's harmonics into runs of
 * near-equal length, the longer runs first, as BandTable lays out the coefficient slots, so the
 * sizes of a count add up to the count and none exceeds 10.
 *
 * SHAPE ONLY: the tree does not give the block lengths; the even split above stands in for the
 * original numbers.
 */
public final class BlockTables {
    public static final int[] blockSizes;

    static {
        blockSizes = new int[(56 - 9 + 1) * 6];
        for (int count = 9; count <= 56; count++) {
            for (int block = 0; block < 6; block++) {
                blockSizes[(count - 9) * 6 + block] = count / 6 + (block < count % 6 ? 1 : 0);
            }
        }
    }

    private BlockTables() {
    }
}
