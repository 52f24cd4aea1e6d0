package unnamed;

/**
 * DMR coding tables (HomebrewLink's embedded-signalling decode).
 * EMB_CODEWORDS holds the 128 16-bit EMB codewords, indexed by the 7-bit EMB value (colour code,
 * PI, LCSS). They are the DMR quadratic residue (16,7,6) code, computed below: the 7 data bits,
 * then the 8 check bits of the (17,9) QR code's generator x^8 + x^5 + x^4 + x^3 + 1, then a bit
 * that makes the codeword's weight even.
 */
public abstract class DmrTables {
    public static final int[] EMB_CODEWORDS = new int[128];

    /** The (17,9) QR code's generator polynomial, x^8 + x^5 + x^4 + x^3 + 1. */
    private static final int QR_GENERATOR = 0x139;

    static {
        for (int data = 0; data < 128; data++) {
            // Remainder of data(x) * x^8 divided by the generator.
            int remainder = data << 8;
            for (int bit = 14; bit >= 8; bit--) {
                if ((remainder >> bit & 1) != 0) {
                    remainder ^= QR_GENERATOR << (bit - 8);
                }
            }
            int codeword = data << 9 | remainder << 1;
            EMB_CODEWORDS[data] = codeword | Integer.bitCount(codeword) & 1;
        }
    }
}
