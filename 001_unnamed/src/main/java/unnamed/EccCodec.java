package unnamed;

/**
 * Both tables are indexed by an 11-bit syndrome. errorMasks holds the error pattern and
 * errorWeights holds its bit count.
 */
public abstract class EccCodec {
    public static final int[] errorMasks = new int[2048];
    public static final int[] errorWeights = new int[2048];

    /**
     * Parity rows of the Golay (23,12) code with generator x^11 + x^10 + x^6 + x^5 + x^4 + x^2 + 1
     * (0xC75): row i is the 11-bit remainder of x^(22 - i) divided by the generator, so XORing the
     * rows of the set data bits gives the parity of a 12-bit word. Both syndrome functions read
     * the one errorMasks table, so both use the same code's rows.
     */
    public static final int[] MASKS_A = golayRows();
    public static final int[] MASKS_B = golayRows();

    private static int[] golayRows() {
        int[] rows = new int[12];
        for (int i = 0; i < 12; i++) {
            int rem = 1 << (22 - i);
            for (int bit = 22; bit >= 11; bit--) {
                if ((rem >>> bit & 1) != 0) {
                    rem ^= 0xC75 << (bit - 11);
                }
            }
            rows[i] = rem;
        }
        return rows;
    }

    // Syndrome table for every error pattern of up to three bits.
    static {
        // The zero pattern gets weight 0, so a zero syndrome needs no correction.
        int syn = polyRemainderB(0) & 2047;
        errorMasks[syn] = 0;
        errorWeights[syn] = 0;
        // 1 + 23 + 253 + 1771 = 2048 patterns over 23 bit positions, equal to the table size.
        for (int i = 0; i < 23; i++) {
            int e1 = 1 << i;
            syn = (polyRemainderB(e1 >>> 11) ^ e1) & 2047;
            errorMasks[syn] = e1;
            errorWeights[syn] = 1;
            for (int j = i + 1; j < 23; j++) {
                e1 = (1 << i) | (1 << j);
                syn = (polyRemainderB(e1 >>> 11) ^ e1) & 2047;
                errorMasks[syn] = e1;
                errorWeights[syn] = 2;
                for (int k = j + 1; k < 23; k++) {
                    e1 = ((1 << i) | (1 << j)) | (1 << k);
                    syn = (polyRemainderB(e1 >>> 11) ^ e1) & 2047;
                    errorMasks[syn] = e1;
                    errorWeights[syn] = 3;
                }
            }
        }
    }

    /**
     * XORs the mask rows picked by the low 12 bits of v, most significant first: bit 11 selects
     * row 0.
     */
    public static int polyRemainderA(int v) {
        int rem = 0;
        int val = v & 4095;
        for (int i = 0; i < 12; i++) {
            rem ^= MASKS_B[i] & (-((val >>> (11 - i)) & 1));
        }
        return rem;
    }

    public static int polyRemainderB(int v) {
        int rem = 0;
        int val = v & 4095;
        for (int i = 0; i < 12; i++) {
            rem ^= MASKS_A[i] & (-((val >>> (11 - i)) & 1));
        }
        return rem;
    }

    /** The Golay (23,12) codeword of the low 12 bits of data: data in bits 11 to 22, parity below. */
    public static int encodeWord(int data) {
        int d = data & 4095;
        return d << 11 | polyRemainderB(d);
    }

    /**
     * The extended Golay (24,12) codeword of the low 12 bits of data: the (23,12) codeword in bits
     * 1 to 23 and the even-parity bit in bit 0, the layout encode reads.
     */
    public static int encode12(int data) {
        int word = encodeWord(data) << 1;
        return word | Integer.bitCount(word) & 1;
    }

    /**
     * Bits 1 to 23 of the input are corrected through the syndrome table, and bit 0 is checked by
     * overall parity. The error weight is returned in bits 24 and up, and bit 26 flags failure.
     */
    public static int encode(int input23) {
        int shifted = (16777215 & input23) >>> 1;
        int fullInfo = shifted & 8388607;
        int infoHi = fullInfo >>> 11;
        int infoLo = fullInfo;
        fullInfo = (polyRemainderB(infoHi) ^ infoLo) & 2047;
        int combined = (errorWeights[fullInfo] << 24) | ((errorMasks[fullInfo] ^ infoLo) & 8388607);
        int errW = combined >>> 24;
        int info23 = (combined & 8388607) << 1;
        int data = input23 & 1;
        combined = info23 | data;
        int npar;
        int dataOut;
        // With even parity the correction stands. With odd parity, bit 0 is flipped and counted as
        // one more error, unless three are already used.
        if ((Integer.bitCount(combined) & 1) == 0) {
            npar = errW << 24;
            dataOut = combined;
        } else if (errW < 3) {
            errW++;
            npar = errW << 24;
            dataOut = combined ^ 1;
        } else {
            // Uncorrectable: flag bit 26 and return the received word unchanged.
            npar = 1 << 26;
            dataOut = 16777215 & input23;
        }
        return npar | dataOut;
    }
}
