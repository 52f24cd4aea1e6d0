package unnamed;

/**
 * Parameter tables of one vocoder rate, read by BitAllocator to turn a frame's nine quantized
 * parameters into bin count, bin step, offset, voicing, gain and spectral magnitudes; SpeechDecoder
 * picks RATE_V0 or RATE_V1 by profile.
 *
 * KNOWN LIMIT: the numeric contents of these tables are not in the source tree. Each array has
 * the size its callers index (worked out from BitAllocator and SpeechDecoder, noted per field);
 * only what the code itself fixes is filled in (the parameter split at threshold, the 9..56 bin
 * range, 4-wide band codebook rows). Every other value stays 0 until the real tables are supplied,
 * so frames decoded with these tables are not meaningful speech.
 */
public final class RateTable {
    /** Parameter widths as SpeechDecoder unpacks them: 7, 5, 5, 9, 7, 5, 4, 4, 3 bits. */
    private static final int PITCH_CODES = 128;
    private static final int VOICING_CODES = 32;
    private static final int GAIN_CODES = 32;
    private static final int FIRST_STAGE_CODES = 512;
    private static final int SECOND_STAGE_CODES = 128;
    private static final int[] BAND_CODES = {32, 16, 16, 8};

    public static final RateTable RATE_V0 = new RateTable();
    public static final RateTable RATE_V1 = new RateTable();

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
    /** Rows of 3 values per first-stage code. */
    public final float[] firstStageCodebook = new float[FIRST_STAGE_CODES * 3];
    /** Rows of 4 values per second-stage code. */
    public final float[] secondStageCodebook = new float[SECOND_STAGE_CODES * 4];
    /** Smallest bin count a frame may carry (BitAllocator accepts 9..56). */
    public final int minBins = 9;
    /** Four sub-window sizes per bin count minBins..56. */
    public final int[] bandSizes = new int[(56 - 9 + 1) * 4];
    /** One codebook per sub-window, rows of 4 values per code. */
    public final float[][] bandCodebooks = {
            new float[BAND_CODES[0] * 4], new float[BAND_CODES[1] * 4],
            new float[BAND_CODES[2] * 4], new float[BAND_CODES[3] * 4]};
    /** Rows per code in each band codebook: BitAllocator reads 4 values per row. */
    public final int[] bandStrides = {1, 1, 1, 1};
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
    public final int[] blockSizes = bandSizes;
    /** Voicing codes the encoder tries, each with its row of 8 flags in voicingCodebook. */
    public final int voicingEntries = VOICING_CODES;
    public final int[] voicingCodebook = new int[VOICING_CODES * 8];
    /** The voicing code sent when nothing is audible: the first code whose row has no voiced band. */
    public final int defaultVoicingIndex;
    public final float[] gainLevels = gainTable;
    public final float[] lowCodebook = firstStageCodebook;
    public final float[] highCodebook = secondStageCodebook;
    public final int[] blockStrides = bandStrides;
    public final float[][] blockCodebooks = bandCodebooks;

    /** Weight of the previous gain (gainDecay), gain step (gainScale) and envelope weight, as the encoder reads them. */
    public float gainPrediction;
    public float gainStep;
    public double predictionWeight;

    private RateTable() {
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
