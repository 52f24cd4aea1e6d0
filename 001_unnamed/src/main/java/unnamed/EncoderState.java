package unnamed;

/**
 * Per-stream state of the vocoder encoder (UpdateController's (CodecProfile, float) constructor):
 * the decoder it runs on its own indices for prediction, the prediction and work buffers, and the
 * indices sent for an inaudible frame. Arrays indexed by harmonic hold 57 entries (1..56); those
 * indexed from 0 hold 56.
 */
public final class EncoderState {
    /**
     * The encoder sends first ± ROTATION_SCALE·second for each pair; BitAllocator takes the pair
     * back as (lo + hi) / 2 and (lo - hi)·√2/4, which gives first and second again for √2.
     */
    public static final double ROTATION_SCALE = Math.sqrt(2.0);

    public final RateTable rateTable;
    public final BitAllocator decoder;
    public final Frame frame = new Frame();
    /**
     * The decoder multiplies amplitudes by its scale (2^mag·scale), so the encoder subtracts
     * log2(gain) from its log magnitudes (a guess from that inverse: the caller passes the same gain).
     */
    public final double gainOffset;
    public final int[] bandIndices = new int[57];
    public final boolean[] predictedVoicing = new boolean[57];
    public final boolean[] voicing = new boolean[57];
    public final float[] logMagnitudes = new float[57];
    public final double[] predictedMagnitudes = new double[56];
    public final float[] residuals = new float[56];
    public final float[] transformed = new float[56];
    public final float[] coefficients = new float[8];
    public final float[] transformedCoefficients = new float[8];
    /** Indices of an inaudible frame: the codebook rows nearest to zero. */
    public final int defaultLowIndex;
    public final int defaultHighIndex;
    /** Four block indices per harmonic count minHarmonics..56, laid out as RateTable.blockSizes. */
    public final int[] defaultBlockIndices;

    public EncoderState(RateTable rates, float gain) {
        this.rateTable = rates;
        this.decoder = new BitAllocator(rates, gain);
        this.gainOffset = -FastMath.fastLog2(gain);
        float[] zeros = new float[8];
        this.defaultLowIndex = ArrayMapper.nearestIndex(3, 1, 3, rates.lowCodebook, zeros);
        this.defaultHighIndex = ArrayMapper.nearestIndex(4, 4, 4, rates.highCodebook, zeros);
        this.defaultBlockIndices = new int[rates.blockSizes.length];
        for (int i = 0; i < defaultBlockIndices.length; i++) {
            int block = i % 4;
            int length = Math.min(rates.blockSizes[i] - 2, 4);
            int stride = rates.blockStrides[block];
            float[] codebook = rates.blockCodebooks[block];
            if (length <= 0) {
                continue;
            }
            // As the encoder's block search: entries 4 floats apart, every stride-th one, sent as
            // entry / stride; ties keep the first.
            double best = Double.POSITIVE_INFINITY;
            for (int entry = 0; entry * 4 < codebook.length; entry += stride) {
                double distance = 0.0;
                for (int t = 0; t < length; t++) {
                    distance += (double) codebook[entry * 4 + t] * codebook[entry * 4 + t];
                }
                if (distance < best) {
                    best = distance;
                    defaultBlockIndices[i] = entry / stride;
                }
            }
        }
    }
}
