package unnamed;

/**
 * Spectrum of the 221-point analysis window (CodecWindows.WINDOW) as a 256-point FFT sees it,
 * sampled every 1/64 bin: kernel[i] is the window's response i/64 bins away from a harmonic.
 * LoudnessAnalyzer weights the bins of a band with it; kernel[0] is the window's sum.
 */
public final class Table {
    public static final float[] kernel = new float[1025];

    static {
        float[] window = CodecWindows.WINDOW;
        for (int i = 0; i < kernel.length; i++) {
            double sum = 0.0;
            for (int n = -110; n <= 110; n++) {
                sum += window[n + 110] * Math.cos(2.0 * Math.PI * n * i / (64.0 * 256.0));
            }
            kernel[i] = (float) sum;
        }
    }

    private Table() {
    }
}
