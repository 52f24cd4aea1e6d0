package unnamed;

/**
 * Tone frequencies (Hz) of the voice codec's tone frames, read by AudioTables: tones 5 and 6 from
 * lowFrequencies, tones 7..122 at midStep[0] Hz apart (tone × step), and the 36 dual tones 128..163
 * as a first (highFrequencies) and second (highWeights) frequency.
 *
 * SHAPE ONLY: the tree does not give these numbers. The step is 8000/256 Hz; tones 5 and 6 follow
 * the same step; the dual tones are the sixteen DTMF pairs (0-9, A-D, *, #), then the
 * call-progress pairs (dial, ringback, busy, reorder) repeated to fill the 36 slots. The
 * original order and the remaining pairs are not known.
 */
public final class ToneFrequencies {
    public static final float[] midStep = {31.25f};

    public static final double[] lowFrequencies = {5 * 31.25, 6 * 31.25};

    public static final double[] highFrequencies = new double[36];

    public static final double[] highWeights = new double[36];

    static {
        double[] rows = {697, 770, 852, 941};
        double[] columns = {1209, 1336, 1477, 1633};
        // keypad positions (row, column) of 0-9, A-D, *, #
        int[][] keys = {{3, 1}, {0, 0}, {0, 1}, {0, 2}, {1, 0}, {1, 1}, {1, 2}, {2, 0}, {2, 1}, {2, 2},
                {0, 3}, {1, 3}, {2, 3}, {3, 3}, {3, 0}, {3, 2}};
        for (int i = 0; i < keys.length; i++) {
            highFrequencies[i] = rows[keys[i][0]];
            highWeights[i] = columns[keys[i][1]];
        }
        double[][] progress = {{350, 440}, {440, 480}, {480, 620}, {480, 620}};
        for (int i = keys.length; i < 36; i++) {
            double[] pair = progress[(i - keys.length) % progress.length];
            highFrequencies[i] = pair[0];
            highWeights[i] = pair[1];
        }
    }

    private ToneFrequencies() {
    }
}
