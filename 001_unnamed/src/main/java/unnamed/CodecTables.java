/*
 * Builds four fixed byte tables once, in the static initializer, and copies one of them into a
 * caller's buffer per CodecProfile. Each table is built by matching shared codebooks against
 * scratch and packing the chosen entry indices. findBestIndex is the common step: each field is
 * the index of the nearest codebook entry. tableA packs its fields through AppLocator.packIndices,
 * tableB and tableC come from buildTable in 9-byte and 7-byte forms, and tableD is built from
 * BandTable lookups.
 */
package unnamed;

public final class CodecTables {
    public static final byte[] tableA;
    public static final byte[] tableB;
    public static final byte[] tableC;
    public static final byte[] tableD;
    /**
     * Shared query vector that findBestIndex reads instead of taking one as a parameter, so each
     * result depends on what scratch holds at call time.
     */
    public static final float[] scratch = new float[4];

    static {
        int[] fields = new int[9];
        float[] lumaTable = StringUtils2.lumaTable;
        fields[3] = findBestIndex(lumaTable, 3, 3, 1);
        fields[4] = findBestIndex(RadioHelpers.sampleTable, 4, 4, 1);
        int i = RadioTables.thresholdTable[0] * 4;
        float[][] fArr = {ChannelHelper.binsA, ChannelHelper.binsB, ChannelHelper.binsC, ChannelHelper.binsD};
        for (int i2 = 0; i2 < 4; i2++) {
            // The compared component count is clamped to 0..4. Example: a table value of 7 gives
            // min(5, 4) = 4. A value of 1 gives 0, in which case every entry scores 0 and index 0
            // wins.
            int max = Math.max(0, Math.min(NotificationUtils.bitLevelTable[i + i2] - 2, 4));
            if (i2 < 3) {
                fields[i2 + 5] = findBestIndex(fArr[i2], 4, max, 1);
            } else {
                // The last codebook is searched with step 2, so only even entries are tried.
                // Halving turns the entry index back into a position among those even entries; for
                // example, entry 6 becomes 3.
                fields[i2 + 5] = findBestIndex(fArr[i2], 4, max, 2) / 2;
            }
        }
        IntBuffer wordBuffer = new IntBuffer((byte) 0);
        AppLocator.packIndices(fields, wordBuffer);
        byte[] bArr2 = new byte[9];
        RadioUtils.encodeCodewords(wordBuffer, bArr2);
        tableA = bArr2;
        tableB = buildTable(true);
        tableC = buildTable(false);
        int[] iArr = new int[59];
        for (int i4 = 3; i4 < 11; i4++) {
            int i5 = BandTable.firstIndex[BandTable.lookup(9, i4)];
            int i6 = 0;
            if (i5 != 0) {
                // A zero first index maps to 0, otherwise to a single bit; for example, 3 gives 1
                // << 2 = 4.
                i6 = 1 << (i5 - 1);
            }
            iArr[i4] = i6;
        }
        byte[] bArr3 = new byte[11];
        CodecBitTable.unpackRow(iArr, 9, bArr3);
        tableD = bArr3;
    }

    public static byte[] buildTable(boolean z) {
        int[] fields = new int[9];
        fields[0] = 119;
        fields[1] = WanFMCodec.properties.code;
        fields[3] = findBestIndex(ChannelHelper.binsE, 3, 3, 1);
        fields[4] = findBestIndex(StringUtils2.chromaTable, 4, 4, 1);
        int b = (RadioTables.thresholdTable[119] - 9) * 4;
        float[][] fArr = {NotificationUtils.filterCoefficientsA, NotificationUtils.filterCoefficientsB, NotificationUtils.filterCoefficientsC, NotificationUtils.filterCoefficientsD};
        for (int i = 0; i < 4; i++) {
            // This count is not floored at 0, unlike in the static initializer. A negative count
            // skips the inner loop, so every entry ties at 0 and index 0 is chosen.
            int min = Math.min(ThemeResolver.sequence[b + i] - 2, 4);
            fields[i + 5] = findBestIndex(fArr[i], 4, min, 1);
        }
        IntBuffer wordBuffer = new IntBuffer((byte) 0);
        int[] slots = wordBuffer.slots;
        ThemeResolver.compressIndices(fields, slots);
        // true returns the 9-byte codeword form. false packs the four slots at bit offsets 0, 12,
        // 24 and 35 with widths 12, 12, 11 and 14; that is 49 bits in total, which fits in the 56
        // bits of seven bytes.
        if (z) {
            byte[] bArr2 = new byte[9];
            RadioUtils.encodeCodewords(wordBuffer, bArr2);
            return bArr2;
        }
        byte[] bArr3 = new byte[7];
        for (int i2 = 0; i2 < 7; i2++) {
            bArr3[i2] = 0;
        }
        NotificationUtils.packBits(0, bArr3, 12, slots[0]);
        NotificationUtils.packBits(12, bArr3, 12, slots[1]);
        NotificationUtils.packBits(24, bArr3, 11, slots[2]);
        NotificationUtils.packBits(35, bArr3, 14, slots[3]);
        return bArr3;
    }

    // Index of the codebook entry closest to scratch, by squared distance over the first i2 components
    public static int findBestIndex(float[] fArr, int i, int i2, int i3) {
        fArr.getClass();
        int i4 = 0;
        int i5 = 0;
        double d = Double.POSITIVE_INFINITY;
        while (true) {
            int i6 = i4 * i;
            // The loop ends once an entry's start passes the array end, so an empty array returns
            // 0.
            if (i6 >= fArr.length) {
                return i5;
            }
            double d2 = 0.0d;
            for (int i7 = 0; i7 < i2; i7++) {
                double d3 = (double) scratch[i7] - fArr[i6 + i7];
                d2 += d3 * d3;
            }
            // Strict less-than keeps the earlier entry on ties.
            if (d2 < d) {
                i5 = i4;
                d = d2;
            }
            i4 += i3;
        }
    }

    public static void fillTable(CodecProfile codecProfile, byte[] bArr) {
        byte[] bArr2;
        switch (codecProfile.ordinal()) {
            case 0:
                bArr2 = tableA;
                break;
            case 1:
                bArr2 = tableB;
                break;
            case 2:
                bArr2 = tableC;
                break;
            case 3:
                bArr2 = tableD;
                break;
            case 4:
            case 5: {
                int[] table = CodewordTables.GRAY_TABLE;
                // Profiles 4 and 5 copy a fixed 8-byte key instead of a built table.
                System.arraycopy(codecProfile == CodecProfile.V5 ? CodewordTables.KEY_V5 : CodewordTables.KEY_V4, 0, bArr, 0, 8);
                return;
            }
            default:
                Errors.fail();
                return;
        }
        // bArr must be at least as long as the selected table (9, 9, 7 or 11 bytes); otherwise
        // arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(bArr2, 0, bArr, 0, bArr2.length);
    }
}
