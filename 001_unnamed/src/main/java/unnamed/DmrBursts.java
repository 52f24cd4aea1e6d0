package unnamed;

/**
 * DMR data bursts for HomebrewLink's voice LC header and terminator, built as the DMR air
 * interface defines them: the 72-bit full link control plus its Reed-Solomon (12,9) parity
 * (masked per data type) is coded with BPTC(196,96) (Hamming (15,11,3) rows, Hamming (13,9,3)
 * columns), interleaved (index * 181 mod 196) and split around the slot type and the 48-bit
 * base-station data sync. The slot type (colour code and data type) is Golay (20,8) coded: the
 * shortened Golay (23,12) code plus an even-parity bit. The colour code field is 0; the network
 * takes the colour code from the packet header.
 */
public final class DmrBursts {
    /** Base-station-sourced data sync. */
    public static final long DATA_SYNC = 0xDFF57D75DF5DL;

    private DmrBursts() {
    }

    /** typeCode is the DMR data type: 1 voice LC header, 2 terminator with LC. */
    public static byte[] buildHeaderBurst(DmrLinkControl linkControl, int typeCode) {
        byte[] lc = new byte[12];
        System.arraycopy(linkControl.toBytes(), 0, lc, 0, 9);
        int[] parity = rs129Parity(lc);
        // The CRC mask tells the data types apart: 0x96 for the header, 0x99 for the terminator.
        int mask = typeCode == 2 ? 0x99 : 0x96;
        for (int i = 0; i < 3; i++) {
            lc[9 + i] = (byte) (parity[i] ^ mask);
        }
        boolean[] coded = bptc19696(lc);
        boolean[] burst = new boolean[264];
        for (int i = 0; i < 196; i++) {
            burst[i < 98 ? i : i + 68] = coded[i];
        }
        int slotType = golay2087(typeCode & 0xF);
        for (int i = 0; i < 10; i++) {
            burst[98 + i] = (slotType >>> (19 - i) & 1) != 0;
            burst[156 + i] = (slotType >>> (9 - i) & 1) != 0;
        }
        for (int i = 0; i < 48; i++) {
            burst[108 + i] = (DATA_SYNC >>> (47 - i) & 1) != 0;
        }
        byte[] out = new byte[33];
        for (int i = 0; i < 264; i++) {
            if (burst[i]) {
                out[i >>> 3] |= (byte) (0x80 >>> (i & 7));
            }
        }
        return out;
    }

    /** The three Reed-Solomon (12,9) parity bytes of data[0..8], over GF(256) with x^8+x^4+x^3+x^2+1. */
    static int[] rs129Parity(byte[] data) {
        // g(x) = (x + a)(x + a^2)(x + a^3) = x^3 + 14 x^2 + 56 x + 64
        int[] gen = {14, 56, 64};
        int[] reg = new int[3];
        for (int i = 0; i < 9; i++) {
            int feedback = (data[i] & 0xFF) ^ reg[0];
            reg[0] = reg[1] ^ gfMul(feedback, gen[0]);
            reg[1] = reg[2] ^ gfMul(feedback, gen[1]);
            reg[2] = gfMul(feedback, gen[2]);
        }
        return reg;
    }

    static int gfMul(int a, int b) {
        int product = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                product ^= a;
            }
            a <<= 1;
            if ((a & 0x100) != 0) {
                a ^= 0x11D;
            }
            b >>>= 1;
        }
        return product;
    }

    /** BPTC(196,96) of the 96 bits in data (most significant bit first), interleaved. */
    static boolean[] bptc19696(byte[] data) {
        boolean[][] m = new boolean[13][15];
        // Row 0 starts with the three reserved bits R(2..0), which stay 0.
        int bit = 0;
        for (int row = 0; row < 9; row++) {
            for (int col = row == 0 ? 3 : 0; col < 11; col++, bit++) {
                m[row][col] = (data[bit >>> 3] >>> (7 - (bit & 7)) & 1) != 0;
            }
        }
        for (int row = 0; row < 9; row++) {
            boolean[] d = m[row];
            m[row][11] = d[0] ^ d[1] ^ d[2] ^ d[3] ^ d[5] ^ d[7] ^ d[8];
            m[row][12] = d[1] ^ d[2] ^ d[3] ^ d[4] ^ d[6] ^ d[8] ^ d[9];
            m[row][13] = d[2] ^ d[3] ^ d[4] ^ d[5] ^ d[7] ^ d[9] ^ d[10];
            m[row][14] = d[0] ^ d[1] ^ d[2] ^ d[4] ^ d[6] ^ d[7] ^ d[10];
        }
        for (int col = 0; col < 15; col++) {
            boolean[] d = new boolean[9];
            for (int row = 0; row < 9; row++) {
                d[row] = m[row][col];
            }
            m[9][col] = d[0] ^ d[1] ^ d[3] ^ d[5] ^ d[6];
            m[10][col] = d[0] ^ d[1] ^ d[2] ^ d[4] ^ d[6] ^ d[7];
            m[11][col] = d[0] ^ d[1] ^ d[2] ^ d[3] ^ d[5] ^ d[7] ^ d[8];
            m[12][col] = d[0] ^ d[2] ^ d[4] ^ d[5] ^ d[8];
        }
        // Bit 0 is the reserved R(3); the matrix follows row by row.
        boolean[] plain = new boolean[196];
        for (int row = 0; row < 13; row++) {
            for (int col = 0; col < 15; col++) {
                plain[1 + row * 15 + col] = m[row][col];
            }
        }
        boolean[] out = new boolean[196];
        for (int i = 0; i < 196; i++) {
            out[i * 181 % 196] = plain[i];
        }
        return out;
    }

    /** The 20-bit slot type word of an 8-bit value (colour code 0 in the high nibble). */
    static int golay2087(int value) {
        int word = EccCodec.encodeWord(value & 0xFF) & 0x7FFFF;
        return word << 1 | Integer.bitCount(word) & 1;
    }
}
