/*
 * Precomputes three 160-entry tables and a normalizing factor from CodecWindows.TAPS, which is
 * indexed by offset from a centre tap, and from CodecWindows.WINDOW.
 */
package unnamed;

public final class WindowTables {
    public static final float[] rampUp;

    public static final float[] rampDown;

    public static final float[] magnitudeSquared;

    public static final float normalizer;

    /**
     * Offsets outside -104..104 give 0. Inside that range, adding 105 maps offset -104 to TAPS[1]
     * and 104 to TAPS[209].
     */
    public static float coefficient(int sampleIndex) {
        if (-104 > sampleIndex || sampleIndex > 104) {
            return 0.0f;
        }
        return CodecWindows.TAPS[sampleIndex + 105];
    }

    static {
        float up;
        int i;
        float down;
        float[] tableOne = new float[160];
        int idx;
        // rampUp covers offsets 0..159, so its entries from index 105 on are 0. rampDown covers
        // -160..-1, so its entries below index 56 are 0.
        for (idx = 0; idx < 160; idx++) {
            tableOne[idx] = coefficient(idx);
        }
        rampUp = tableOne;

        float[] tableTwo = new float[160];
        for (idx = 0; idx < 160; idx++) {
            tableTwo[idx] = coefficient(idx - 160);
        }
        rampDown = tableTwo;

        float[] tableThree = new float[160];
        for (idx = 0; idx < 160; idx++) {
            up = rampUp[idx];
            down = rampDown[idx];
            // At each index, the sum of the squares of the two ramps.
            tableThree[idx] = down * down + up * up;
        }
        magnitudeSquared = tableThree;

        double windowEnergy = 0.0;
        double windowGain  = 0.0;
        float[] window = CodecWindows.WINDOW;

        for (i = 0; i < 221; i++) {
            double value = window[i];
            windowGain += value;
            windowEnergy += value * value;
        }

        double totalEnergy = 0.0;
        for (int idx2 = -104; idx2 < 105; idx2++) {
            double total = coefficient(idx2);
            totalEnergy += total * total;
        }

        // The square root of the squared-tap sum divided by the squared-window sum, times the sum
        // of the 221 window values.
        normalizer = (float) (Math.sqrt(totalEnergy / windowEnergy) * windowGain);
    }
}
