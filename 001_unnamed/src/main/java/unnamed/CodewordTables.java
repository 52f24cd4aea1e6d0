/*
 * Builds two fixed 8-byte keys when the class loads, one for profile V5 and one for every other
 * profile. Ten band-edge values, spaced at equal steps, are encoded into codewords by
 * PsychoacousticTables. Those codewords are then Gray-coded and packed into 64 bits using
 * profile-specific widths.
 */
package unnamed;

public abstract class CodewordTables {
    /**
     * Fourteen widths that sum to exactly 64 bits, filling the 8-byte output. packBits uses them
     * for any profile other than V5.
     */
    public static final int[] WIDTHS_A =
            {1, 1, 7, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};

    /**
     * Eighteen widths that also sum to 64 bits. For V5, codewords must therefore have at least 18
     * entries.
     */
    public static final int[] WIDTHS_B =
            {1, 1, 7, 5, 1, 1, 7, 5, 4, 4, 4, 4, 4, 4, 4, 3, 3, 2};

    /**
     * gray[i] is i XORed with all of its right shifts. For example, i=6 (110) gives 6^3^1 = 4.
     */
    public static final int[] GRAY_TABLE = buildGrayTable();

    private static int[] buildGrayTable() {
        int[] gray = new int[128];
        int i = 0;
        while (i < gray.length) {
            int g = i;
            for (int shift = i >>> 1; shift != 0; shift >>>= 1) {
                g ^= shift;
            }
            gray[i] = g;
            i++;
        }
        return gray;
    }

    /**
     * Must stay after WIDTHS_A and WIDTHS_B. Static initialisers run in textual order, and
     * packBits reads those arrays.
     */
    public static final byte[] KEY_V4 = buildKey(CodecProfile.V4);
    public static final byte[] KEY_V5 = buildKey(CodecProfile.V5);

    // Each codeword is Gray-coded and packed MSB-first into the 8-byte output.
    public static void packBits(CodecProfile profile, int[] codewords, byte[] out) {
        codewords.getClass();
        // Clears the output first, because bits are ORed into it.
        for (int i = 0; i < 8; i++) {
            out[i] = 0;
        }
        int[] widths = (profile == CodecProfile.V5) ? WIDTHS_B : WIDTHS_A;
        int bitPos = 0;
        for (int bi = 0; bi < widths.length; bi++) {
            int width = widths[bi];
            // Masks the codeword to its width, then Gray-codes it. For width 5, codeword 22
            // (10110) becomes 22^11 = 29, written as 1,1,1,0,1.
            int value = codewords[bi] & ((1 << width) - 1);
            value ^= value >>> 1;
            for (int bit = 0; bit < width; bit++) {
                int pos = bitPos + bit;
                int byteIndex = pos >>> 3;
                // Stream bit 0 is the high bit of out[0]. For example, pos 10 lands in out[1] at
                // bit 5.
                int bitInByte = 7 - (pos & 7);
                int sourceBitIndex = width - 1 - bit;
                int bitVal = (value >>> sourceBitIndex) & 1;
                out[byteIndex] = (byte) (out[byteIndex] | (bitVal << bitInByte));
            }
            bitPos += width;
        }
    }

    public static byte[] buildKey(CodecProfile profile) {
        double[] bandEdgeHz = new double[10];
        for (int i = 0; i < 10; i++) {
            // Edge i is (i+1) times the same step, so the tenth edge is ten times the first.
            bandEdgeHz[i] = (i + 1) * 363.6363636363636;
        }
        // Sized for V5's eighteen codewords; V4 packing reads only the first fourteen.
        int[] codewords = new int[18];
        if (profile == CodecProfile.V5) {
            PsychoacousticTables.encodeV5(bandEdgeHz, codewords);
        } else {
            PsychoacousticTables.encodeV4(bandEdgeHz, codewords);
        }
        byte[] key = new byte[8];
        packBits(profile, codewords, key);
        return key;
    }
}
