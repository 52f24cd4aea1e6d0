package unnamed;

/**
 * Slot layout of the V3 frame coder's parameter words (RadioUiHelper.process encodes,
 * NetworkSync.dequantize decodes): for a band
 * count (period 9..56) and a parameter slot a (3..period + 1), lookup gives the book entry that
 * says how the slot is coded. Slots 3..7 carry the five higher terms of the six-point transform of
 * the block leading terms; slots 8.. carry the remaining coefficients, block by block
 * (secondIndex: block 1..6; offsets: 1-based position inside the block, from 2). The blocks split
 * the period's bands into six runs of near-equal length, the longer runs first, so the
 * coefficient slots come out exactly at period + 1.
 *
 * - firstIndex: the width in bits of the slot's code (0 = slot not sent).
 * - bits: the quantizer step of the slot's value.
 *
 * SHAPE ONLY: the tree does not give the widths and steps; the ones below (5 bits for the
 * transform terms, 4 for the second coefficient of a block, 3 for the rest; steps widening with
 * the width) stand in for the original numbers.
 */
public final class BandTable {
    private static final int FIRST_PERIOD = 9;
    private static final int LAST_PERIOD = 56;
    private static final int SLOTS = LAST_PERIOD + 2;

    public static final int[] firstIndex;
    public static final float[] bits;
    public static final int[] secondIndex;
    public static final int[] offsets;

    static {
        int size = (LAST_PERIOD - FIRST_PERIOD + 1) * SLOTS;
        firstIndex = new int[size];
        bits = new float[size];
        secondIndex = new int[size];
        offsets = new int[size];
        for (int period = FIRST_PERIOD; period <= LAST_PERIOD; period++) {
            for (int a = 3; a <= 7; a++) {
                int entry = lookup(period, a);
                firstIndex[entry] = 5;
                bits[entry] = 0.25f;
            }
            int a = 8;
            for (int block = 0; block < 6; block++) {
                int length = period / 6 + (block < period % 6 ? 1 : 0);
                for (int offset = 2; offset <= length; offset++, a++) {
                    int entry = lookup(period, a);
                    secondIndex[entry] = block + 1;
                    offsets[entry] = offset;
                    firstIndex[entry] = offset == 2 ? 4 : 3;
                    bits[entry] = offset == 2 ? 0.2f : 0.15f;
                }
            }
        }
    }

    private BandTable() {
    }

    /** The book entry of slot a for the given band count. */
    public static int lookup(int period, int a) {
        return (period - FIRST_PERIOD) * SLOTS + a;
    }
}
