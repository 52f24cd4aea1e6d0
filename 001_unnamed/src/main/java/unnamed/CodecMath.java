package unnamed;

/**
 * The gain book and the amplitude prediction of the V3 frame coder (NetworkSync.decodeFrame).
 *
 * gainTable: the 64 levels the low six bits of parameter 2 select, the frame's mean log2
 * amplitude. SHAPE ONLY: the tree does not give the levels; an even ramp from 0 to 10.5 in steps of
 * 1/6 stands in for the original numbers.
 */
public final class CodecMath {
    public static final float[] gainTable = new float[64];

    static {
        for (int i = 0; i < 64; i++) {
            gainTable[i] = i / 6.0f;
        }
    }

    private CodecMath() {
    }

    /**
     * Fills predicted[1..count] with the previous frame's log amplitudes (its magnitudes)
     * resampled from its harmonic count to count, linearly between neighbouring harmonics (a
     * harmonic beyond the previous count takes the last one's value, harmonic 0 counts as 0), and
     * returns their mean.
     */
    public static double predict(int count, Frame previous, double[] predicted) {
        int previousCount = previous.size;
        float[] magnitudes = previous.magnitudes;
        double sum = 0.0;
        for (int l = 1; l <= count; l++) {
            double k = previousCount > 0 ? (double) previousCount * l / count : 0.0;
            int low = (int) k;
            double fraction = k - low;
            double lowValue = low >= 1 ? magnitudes[Math.min(low, previousCount)] : 0.0;
            double highValue = low + 1 <= previousCount ? magnitudes[low + 1] : magnitudes[previousCount];
            predicted[l] = (1.0 - fraction) * lowValue + fraction * highValue;
            sum += predicted[l];
        }
        return sum / count;
    }
}
