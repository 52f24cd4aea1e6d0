package unnamed;

/**
 * The DCT pair of the voice codecs' spectral amplitudes. forwardTransform takes n samples to n
 * coefficients, C(j) = 1/n * sum over k of x(k) cos(pi j (k + 1/2) / n); inverseTransform takes
 * them back, x(k) = sum over j of a(j) C(j) cos(pi j (k + 1/2) / n) with a(0) = 1 and a(j) = 2
 * otherwise, so one undoes the other.
 */
public final class DctMath {
    private DctMath() {
    }

    /** n samples of input from inOffset become n coefficients of output from outOffset. */
    public static void forwardTransform(int inOffset, int n, int outOffset, float[] input, float[] output) {
        for (int j = 0; j < n; j++) {
            double sum = 0.0;
            for (int k = 0; k < n; k++) {
                sum += input[inOffset + k] * Math.cos(Math.PI * j * (k + 0.5) / n);
            }
            output[outOffset + j] = (float) (sum / n);
        }
    }

    /** The first n coefficients of input become n samples of output from outOffset. */
    public static void inverseTransform(float[] input, int n, float[] output, int outOffset) {
        for (int k = 0; k < n; k++) {
            double sum = input[0];
            for (int j = 1; j < n; j++) {
                sum += 2.0 * input[j] * Math.cos(Math.PI * j * (k + 0.5) / n);
            }
            output[outOffset + k] = (float) sum;
        }
    }
}
