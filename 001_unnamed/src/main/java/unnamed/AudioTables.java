/*
 * Builds lookup tables once, at class load, from ToneFrequencies data: a band class, a frequency
 * and a weight for each of 256 indices, plus a 128-step gain curve.
 */
package unnamed;

public final class AudioTables {

    public static final AudioTables instance = new AudioTables();

    public static final int[] bandMap;
    public static final float[] frequencies;
    public static final float[] weights;
    public static final float[] gains;


    static {
        // 1 for indices 5..122, 2 for 128..163, 0 otherwise
        int[] bands = new int[256];
        AudioTables tables = instance;
        int band = 0;
        while (band < 256) {
            tables.getClass();
            if (band < 5 || band > 122) {
                bands[band] = band < 128 || band > 163 ? 0 : 2;
            } else {
                bands[band] = 1;
            }
            band++;
        }
        bandMap = bands;
        // Frequencies as a fraction of the 8 kHz sample rate
        float[] fraction = new float[256];
        for (int band2 = 0; band2 < 256; band2++) {
            AudioTables audioTables = instance;
            audioTables.getClass();
            double hz = 0.0d;
            if (band2 >= 5) {
                if (band2 < 7) {
                    // Indices 5 and 6 take the first two lowFrequencies entries, while 7 to 122
                    // grow linearly, e.g. index 10 is ten times midStep[0]. Indices 0 to 4, 123 to
                    // 127 and above 163 stay at 0 Hz.
                    hz = ToneFrequencies.lowFrequencies[band2 - 5];
                } else {
                    if (band2 <= 122) {
                        hz = (double) ToneFrequencies.midStep[0] * band2;
                    } else if (band2 >= 128 && band2 <= 163) {
                        hz = ToneFrequencies.highFrequencies[band2 - 128];
                    }
                }
            }
            float f = (float) (hz / 8000.0d);
            fraction[band2] = f;
        }
        frequencies = fraction;
        float[] wx = new float[256];
        for (int band3 = 0; band3 < 256; band3++) {
            AudioTables audioTables2 = instance;
            audioTables2.getClass();
            double weight = 0.0d;
            if (band3 >= 128 && band3 <= 163) {
                weight = ToneFrequencies.highWeights[band3 - 128];
            }
            // Only indices 128 to 163 get a nonzero weight, scaled by the same 8000 divisor as the
            // frequencies.
            wx[band3] = (float) (weight / 8000.0d);
        }
        weights = wx;
        float[] mags = new float[128];
        for (int i = 0; i < 128; i++) {
            // Gain at i is 32768 times 10^((i-127)*0.03555), so index 127 gives 32768 and each
            // step down is about 0.711 dB lower. Index 0 comes out near 1.0.
            mags[i] = (float) (StrictMath.pow(10.0d, (i - 127) * 0.03555d) * 32768.0d);
        }
        gains = mags;
    }
}
