package unnamed;

/**
 * Bits per quantized parameter for each harmonic count: CodecBitTable orders a frame's 88 bits by
 * these levels (higher levels first) to build its per-count bit order. Parameter n (3..count+1)
 * of harmonic count 9..56 sits at index(count, n); the rows follow each other, count - 1 entries
 * each, 1512 in all.
 *
 * KNOWN LIMIT: the allocation values are not in the source tree. levels has the size its callers
 * index; its values stay 0 until the real allocation is supplied, so CodecBitTable's bit order
 * is not the real one.
 */
public final class BitProtection {
    public static final int[] levels = new int[index(57, 3)];

    private BitProtection() {
    }

    /** Entry of parameter n (3..count+1) for harmonic count 9..56. */
    public static int index(int count, int n) {
        // Rows 9..count-1 hold 8 + 9 + ... + (count - 2) entries before this row.
        int before = (count - 9) * (8 + count - 2) / 2;
        return before + n - 3;
    }
}
