package unnamed;

/**
 * Parameter tables of one vocoder rate, read by BitAllocator to turn a frame's nine quantized
 * parameters into bin count, bin step, offset, voicing, gain and spectral magnitudes; SpeechDecoder
 * picks RATE_V0 or RATE_V1 by profile.
 *
 * The codebooks and band sizes are the tables CodecTables builds each rate's fixed frames with
 * (profile V0: RATE_V0; V1 and V2: RATE_V1), read where they stand. KNOWN LIMIT: the other
 * numbers are not in the source tree. Each of those arrays has the size its callers index (worked
 * out from BitAllocator and SpeechDecoder, noted per field); only what the code itself fixes is
 * filled in (the parameter split at threshold, the 9..56 bin range, 4-wide band codebook rows).
 * Every other value stays 0 until the real tables are supplied, so frames decoded with these
 * tables are not meaningful speech.
 */
public final class RateTable {
    /** Parameter widths as SpeechDecoder unpacks them: 7, 5, 5, 9, 7, 5, 4, 4, 3 bits. */
    private static final int PITCH_CODES = 128;
    private static final int VOICING_CODES = 32;
    private static final int GAIN_CODES = 32;

    /**
     * V0's band sizes are NotificationUtils.bitLevelTable's rows from 9 bins on; its fourth band
     * codebook is searched at every second entry (CodecTables.tableA), so its stride is 2.
     */
    public static final RateTable RATE_V0 = new RateTable(StringUtils2.lumaTable, RadioHelpers.sampleTable,
            new float[][]{ChannelHelper.binsA, ChannelHelper.binsB, ChannelHelper.binsC, ChannelHelper.binsD},
            java.util.Arrays.copyOfRange(NotificationUtils.bitLevelTable, 9 * 4, NotificationUtils.bitLevelTable.length),
            new int[]{1, 1, 1, 2});
    public static final RateTable RATE_V1 = new RateTable(ChannelHelper.binsE, StringUtils2.chromaTable,
            new float[][]{NotificationUtils.filterCoefficientsA, NotificationUtils.filterCoefficientsB,
                    NotificationUtils.filterCoefficientsC, NotificationUtils.filterCoefficientsD},
            ThemeResolver.sequence, new int[]{1, 1, 1, 1});

    /**
     * Pitch codes below this are voice frames; 124 and 125 are silence and the rest erasures
     * (SpeechDecoder). The codes from 120 are the reserved ones of the frame format.
     */
    public final int threshold = 120;
    /** Bin count per pitch code. */
    public final int[] binCounts = new int[PITCH_CODES];
    /** Bin step per pitch code (the voicing row is floor(bin * 16 * step)). */
    public final float[] binDeltas = new float[PITCH_CODES];
    /** Frame offset per pitch code. */
    public final float[] offsets = new float[PITCH_CODES];
    /** Voicing row (0..15) per voicing code. */
    public final int[] voicingSets = new int[VOICING_CODES];
    /** 16 voicing rows of 8 flags. */
    public final int[] voicingTable = new int[16 * 8];
    public float gainScale;
    public float gainDecay;
    /** Gain step per gain code. */
    public final float[] gainTable = new float[GAIN_CODES];
    /** Rows of 3 values per first-stage code (512 codes). */
    public final float[] firstStageCodebook;
    /** Rows of 4 values per second-stage code (128 codes). */
    public final float[] secondStageCodebook;
    /** Smallest bin count a frame may carry (BitAllocator accepts 9..56). */
    public final int minBins = 9;
    /** Four sub-window sizes per bin count minBins..56, adding up to the count. */
    public final int[] bandSizes;
    /** One codebook per sub-window (32, 16, 16 and 8 codes), rows of 4 values per code. */
    public final float[][] bandCodebooks;
    /** Rows per code in each band codebook: BitAllocator reads 4 values per row. */
    public final int[] bandStrides;
    /** Weight of the previous frame's envelope in the prediction. */
    public double envelopeWeight;
    public float minOffset;
    public float maxOffset;

    // The encoder (UpdateController) reads the same tables under its own names.
    /** Voice pitch codes the encoder searches (the codes below threshold). */
    public final int size = threshold;
    /** Pitch lag per pitch code, compared with the measured lag. */
    public final float[] frequencies = offsets;
    /** Bin step per pitch code. */
    public final float[] scaledFrequencies = binDeltas;
    public final int[] harmonicCounts = binCounts;
    public final byte minHarmonics = (byte) minBins;
    public final int[] blockSizes;
    /** Voicing codes the encoder tries, each with its row of 8 flags in voicingCodebook. */
    public final int voicingEntries = VOICING_CODES;
    public final int[] voicingCodebook = new int[VOICING_CODES * 8];
    /** The voicing code sent when nothing is audible: the first code whose row has no voiced band. */
    public final int defaultVoicingIndex;
    public final float[] gainLevels = gainTable;
    public final float[] lowCodebook;
    public final float[] highCodebook;
    public final int[] blockStrides;
    public final float[][] blockCodebooks;

    /** Weight of the previous gain (gainDecay), gain step (gainScale) and envelope weight, as the encoder reads them. */
    public float gainPrediction;
    public float gainStep;
    public double predictionWeight;

    private RateTable(float[] firstStageCodebook, float[] secondStageCodebook, float[][] bandCodebooks,
            int[] bandSizes, int[] bandStrides) {
        this.firstStageCodebook = lowCodebook = firstStageCodebook;
        this.secondStageCodebook = highCodebook = secondStageCodebook;
        this.bandCodebooks = blockCodebooks = bandCodebooks;
        this.bandSizes = blockSizes = bandSizes;
        this.bandStrides = blockStrides = bandStrides;
        int silent = 0;
        for (int code = VOICING_CODES - 1; code >= 0; code--) {
            boolean voiced = false;
            for (int j = 0; j < 8; j++) {
                int flag = voicingTable[voicingSets[code] * 8 + j];
                voicingCodebook[code * 8 + j] = flag;
                voiced |= flag != 0;
            }
            if (!voiced) {
                silent = code;
            }
        }
        defaultVoicingIndex = silent;
        gainPrediction = gainDecay;
        gainStep = gainScale;
        predictionWeight = envelopeWeight;
    }
}
