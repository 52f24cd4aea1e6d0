package unnamed;

/**
 * Where each of the 72 bits of a vocoder frame goes: for bit i (MSB first), the code word it
 * belongs to (Groups) and its bit position inside that word (Shifts). SpeechDecoder gathers the
 * words with these tables (V0: three words, V1: four words of 24, 23, 11 and 14 bits) and
 * RadioUtils scatters V1 words back into a frame with the same V1 tables.
 *
 * KNOWN LIMIT: the interleaving order itself is not in the source tree. The tables have the
 * size their callers index (72 entries each); their values stay 0 until the real order is
 * supplied, so frames are not gathered or scattered correctly.
 */
public final class BitLayout {
    public static final int[] V0Groups = new int[72];
    public static final int[] V0Shifts = new int[72];
    public static final int[] V1Groups = new int[72];
    public static final int[] V1Shifts = new int[72];
    /**
     * SpeechDecoder's 24-bit LSP index (V0 frames of types 2-3): for bit n, MSB first, its source
     * position (LspSources), and for that position the parameter word, 0..8 (LspWords), and the
     * bit inside it (LspShifts). Same KNOWN LIMIT: the order is not in the source tree.
     */
    public static final int[] LspSources = new int[24];
    public static final int[] LspWords = new int[24];
    public static final int[] LspShifts = new int[24];

    private BitLayout() {
    }
}
