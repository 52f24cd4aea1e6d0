package unnamed;

/**
 * Windows of the voice codec: WINDOW, the 221-point analysis window centred on sample 110
 * (LoudnessAnalyzer, WindowTables' normalizer), and TAPS, the synthesis overlap taps read at
 * offsets -104..104 as TAPS[offset + 105] (WindowTables.coefficient).
 *
 * SHAPE ONLY: the tree does not give the window values; a Hamming window and a Hann taper of the
 * callers' lengths stand in for the original numbers.
 */
public final class CodecWindows {
    public static final float[] WINDOW = new float[221];

    public static final float[] TAPS = new float[210];

    static {
        for (int n = 0; n < WINDOW.length; n++) {
            WINDOW[n] = (float) (0.54 - 0.46 * Math.cos(2.0 * Math.PI * n / (WINDOW.length - 1)));
        }
        for (int offset = -104; offset <= 104; offset++) {
            TAPS[offset + 105] = (float) (0.5 + 0.5 * Math.cos(Math.PI * offset / 105.0));
        }
    }

    private CodecWindows() {
    }
}
