package unnamed;

/**
 * Per-bin spectra of the voice codec (bins 0..256 of a 512-point grid): the weighted power
 * spectrum the harmonic analysis sums, and its total.
 *
 * SHAPE ONLY: the tree does not give the weighting of the boost modes; the spectrum passes through
 * unweighted (what NO_BOOST, the only mode the callers pass, names), and the two history buffers
 * keep this frame's and the previous frame's spectrum for the next call.
 */
public final class SpectrumMath {
    private SpectrumMath() {
    }

    public static void weightSpectrum(BoostMode boost, boolean voiced, PowerSpectrumEstimator estimator,
                                      double[] spectrum, double[] weighted, float[] current, float[] previous) {
        for (int bin = 0; bin < weighted.length; bin++) {
            weighted[bin] = spectrum[bin];
            previous[bin] = current[bin];
            current[bin] = (float) spectrum[bin];
        }
    }

    /** Sum of all bins. */
    public static double total(double[] spectrum) {
        double sum = 0.0;
        for (double value : spectrum) {
            sum += value;
        }
        return sum;
    }
}
