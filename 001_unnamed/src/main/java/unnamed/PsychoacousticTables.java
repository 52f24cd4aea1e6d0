package unnamed;

/**
 * Quantizer tables of the frame encoder (AudioFrameProcessor) and the key builder
 * (CodewordTables): each code is the index of the decoder's table entry (FloatLookupTables)
 * nearest to the analysed value, so encoder and decoder share one codebook.
 *
 * - midpoints: the 127 decision points between the 128 pitch values of rampTable (radians per
 *   sample), half-way between neighbours; a value below midpoints[0] gives code 0.
 * - linearGains: the 31 decision points between the 32 gain levels of dbTable; the levels grow
 *   geometrically, so each point is the geometric mean of its neighbours.
 * - Band codes: line frequencies in Hz. V4 codes ten differences, each the index in its row of
 *   levelTable (ten rows of 32) whose running sum comes nearest the target; V5 codes each line
 *   as the nearest entry of its run of gainTable (runs start at sampleSteps).
 *
 * The tree gives the codebooks but not the encoder's own decision tables: these are derived from
 * the codebooks (nearest entry), which is their shape, not necessarily the original numbers.
 */
public final class PsychoacousticTables {
    /** Radians per sample to Hz at 8000 Hz sampling: 4000/π. */
    private static final double HZ_PER_RADIAN = 4000.0 / Math.PI;

    public static final double[] midpoints;

    public static final double[] linearGains;

    static {
        float[] pitch = FloatLookupTables.rampTable;
        midpoints = new double[pitch.length - 1];
        for (int i = 0; i < midpoints.length; i++) {
            midpoints[i] = (pitch[i] + (double) pitch[i + 1]) * 0.5;
        }
        float[] gains = FloatLookupTables.dbTable;
        linearGains = new double[gains.length - 1];
        for (int i = 0; i < linearGains.length; i++) {
            linearGains[i] = Math.sqrt((double) gains[i] * gains[i + 1]);
        }
    }

    /** The code of value: how many decision points of table[from, to) lie at or below it. */
    public static int quantize2dArray(double[] table, int from, int to, double value) {
        int low = from;
        int high = to;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (table[mid] <= value) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low - from;
    }

    /** V4 band codes (indices 4..13) of the ten line frequencies lpc (radians per sample). */
    public static void quantizeFirstBands(double[] lpc, int[] indices) {
        encodeV4(toHz(lpc), indices);
    }

    /** V5 band codes (indices 8..17) of the ten line frequencies lpc (radians per sample). */
    public static void quantizeSecondBands(double[] lpc, int[] indices) {
        encodeV5(toHz(lpc), indices);
    }

    /** Ten running-sum codes into codewords[4..13] for the line frequencies bandHz (Hz). */
    public static void encodeV4(double[] bandHz, int[] codewords) {
        float[] deltas = FloatLookupTables.levelTable;
        double sum = 0.0;
        for (int band = 0; band < 10; band++) {
            int row = band * 32;
            int best = 0;
            double bestError = Double.MAX_VALUE;
            for (int code = 0; code < 32; code++) {
                double error = Math.abs(sum + deltas[row + code] - bandHz[band]);
                if (error < bestError) {
                    bestError = error;
                    best = code;
                }
            }
            codewords[band + 4] = best;
            sum += deltas[row + best];
        }
    }

    /** Ten codes into codewords[8..17]: each line's nearest entry in its run of gainTable. */
    public static void encodeV5(double[] bandHz, int[] codewords) {
        float[] lines = FloatLookupTables.gainTable;
        int[] starts = FloatLookupTables.sampleSteps;
        for (int band = 0; band < 10; band++) {
            int best = 0;
            double bestError = Double.MAX_VALUE;
            for (int index = starts[band]; index < starts[band + 1]; index++) {
                double error = Math.abs(lines[index] - bandHz[band]);
                if (error < bestError) {
                    bestError = error;
                    best = index - starts[band];
                }
            }
            codewords[band + 8] = best;
        }
    }

    private static double[] toHz(double[] lpc) {
        double[] hz = new double[10];
        for (int i = 0; i < 10; i++) {
            hz[i] = lpc[i] * HZ_PER_RADIAN;
        }
        return hz;
    }
}
