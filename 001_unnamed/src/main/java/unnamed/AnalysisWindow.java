package unnamed;

/**
 * The 301-sample window of the encoder's pitch search (AppController), and the correction term
 * of its period cost.
 *
 * KNOWN LIMIT: the window values are not in the source tree; the array has the shape its caller
 * reads (301 weights) and stays 0 until the real window is supplied. The correction is worked out
 * from the weights: the period cost divides by (1 - P * correction), the sum of the squared
 * (already squared) window weights.
 */
public final class AnalysisWindow {
    public static final double[] weights = new double[301];
    public static final double correction;

    static {
        double sum = 0.0;
        for (double w : weights) {
            sum += w * w;
        }
        correction = sum;
    }

    private AnalysisWindow() {
    }
}
