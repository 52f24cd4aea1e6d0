package unnamed;

/**
 * Shared vocoder helpers: the prediction of a frame's log magnitudes from the previous frame
 * (computeMean), the 64-entry gain codebook (powerCodebook), and the spacing check of decoded
 * spectral-line frequencies (isWithinLimit).
 *
 * KNOWN LIMIT: the values of powerCodebook are not in the source tree; it has the 64 entries its
 * callers search, all 0 until the real codebook is supplied.
 */
public final class GeoMath {
    /** Gain codebook: the encoder picks the nearest of these 64 values for a frame's mean. */
    public static final float[] powerCodebook = new float[64];

    private GeoMath() {
    }

    /**
     * Resamples the previous frame's log magnitudes (previous.magnitudes[1..previous.size]) onto
     * count harmonics, writes them to predicted[1..count] and returns their mean. Harmonic l reads
     * the previous frame at k = l * previous.size / count, linearly between the two neighbouring
     * entries; below the first entry the first is used, past the last the last.
     */
    public static double computeMean(int count, Frame previous, double[] predicted) {
        int prevCount = previous.size;
        float[] prev = previous.magnitudes;
        double ratio = (double) prevCount / count;
        double sum = 0.0;
        for (int l = 1; l <= count; l++) {
            double k = ratio * l;
            int low = (int) k;
            double frac = k - low;
            double a = prev[Math.max(1, Math.min(low, prevCount))];
            double b = prev[Math.max(1, Math.min(low + 1, prevCount))];
            double value = (1.0 - frac) * a + frac * b;
            predicted[l] = value;
            sum += value;
        }
        return sum / count;
    }

    /**
     * True when the ascending frequencies (in Hz) keep their minimum spacing: at least lowSpacing
     * between each of the first four neighbours and at least highSpacing between the rest (the
     * low/high split of the published bandwidth-expansion rule for line spectral pairs).
     */
    public static boolean isWithinLimit(double[] frequencies, double lowSpacing, double highSpacing) {
        for (int i = 1; i < frequencies.length; i++) {
            double spacing = i < 4 ? lowSpacing : highSpacing;
            if (frequencies[i] - frequencies[i - 1] < spacing) {
                return false;
            }
        }
        return true;
    }
}
