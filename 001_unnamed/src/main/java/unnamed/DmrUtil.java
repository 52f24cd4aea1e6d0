package unnamed;

/**
 * The Hamming (16,11,4) code of DMR embedded signalling: hammingCheck gives the five check bits
 * of a row's 11 data bits, and SYNDROMES the syndrome a single flipped bit at each of the 16
 * positions produces. Both use the standard's parity equations (PARITY_ROWS).
 */
public final class DmrUtil {
    /** Data bits (0..10) feeding each check bit 0..4. */
    private static final int[][] PARITY_ROWS = {
            {0, 1, 2, 3, 5, 7, 8},
            {1, 2, 3, 4, 6, 8, 9},
            {2, 3, 4, 5, 7, 9, 10},
            {0, 1, 2, 4, 6, 7, 10},
            {0, 2, 5, 6, 8, 9, 10}};

    /** Syndrome of a single error at row position 0..15 (data bits 0..10, check bits 11..15). */
    public static final int[] SYNDROMES = buildSyndromes();

    private DmrUtil() {
    }

    /** The check bits of cw[0..10], check bit 0 as the highest of the five. */
    public static int hammingCheck(int[] cw) {
        int check = 0;
        for (int p = 0; p < 5; p++) {
            int bit = 0;
            for (int d : PARITY_ROWS[p]) {
                bit ^= cw[d] & 1;
            }
            check |= bit << 4 - p;
        }
        return check;
    }

    private static int[] buildSyndromes() {
        int[] syndromes = new int[16];
        int[] single = new int[16];
        for (int pos = 0; pos < 16; pos++) {
            single[pos] = 1;
            int received = 0;
            for (int k = 11; k < 16; k++) {
                received |= single[k] << 15 - k;
            }
            syndromes[pos] = hammingCheck(single) ^ received;
            single[pos] = 0;
        }
        return syndromes;
    }
}
