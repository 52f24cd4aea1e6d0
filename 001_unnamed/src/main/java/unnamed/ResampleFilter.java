/*
 * Keeps two static filter windows, built once at class load, plus per-instance buffers, an FFT
 * scratch processor and phase, ratio and offset state for resampling. New instances start with all
 * buffers zeroed and all counters at 0.
 */
package unnamed;

public final class ResampleFilter {

    public static final float[] sincWindow;
    public static final float[] hannWindow;
    public final FftProcessor scratch = new FftProcessor((byte) 1);
    public final double[] taps = new double[127];
    public final float[] frameBuffer = new float[64];
    public final float[] outBuffer = new float[512];
    public final float[] inBuffer = new float[257];
    public final float[] prevBuffer = new float[257];
    public final double[] ratioTable = new double[257];
    public int phase;
    public double ratio;
    public double offset;

    static {
        // 48-tap windowed-sinc low-pass (Hamming window), normalised to unit sum
        double[] sinc = new double[48];
        for (int i = 0; i < 48; i++) {
            double n = i;
            // x is 0.15*pi*(n-23.5). Because 23.5 is a half step, x is never zero, which avoids a
            // 0/0 division, and the 48 taps mirror around the centre.
            double x = (n - 23.5d) * 0.15d * 3.141592653589793d;
            double scaled = StrictMath.sin(x) / x * 0.15d;
            // The Hamming factor falls from 1.0 at the middle to 0.08 at both ends, which softens
            // the truncated sinc.
            sinc[i] = (0.54d - StrictMath.cos(n * 6.283185307179586d / 47.0d) * 0.46d) * scaled;
        }
        double sum = 0.0d;
        for (int z = 0; z < 48; z++) {
            sum += sinc[z];
        }
        float[] filter = new float[48];
        for (int k = 0; k < 48; k++) {
            // Dividing by the sum gives the taps a total of 1, so a constant input passes through
            // at the same level.
            filter[k] = (float) (sinc[k] / sum);
        }
        sincWindow = filter;
        // 64-point Hann window
        float[] hann = new float[64];
        for (int i2 = 0; i2 < 64; i2++) {
            // Dividing by 63 rather than 64 makes the first and last samples both zero and the
            // window symmetric.
            hann[i2] = (float) (0.5d - StrictMath.cos(i2 * 6.283185307179586d / 63.0d) * 0.5d);
        }
        hannWindow = hann;
    }

    public ResampleFilter(DecibelConstants configuration) {
    }

}
