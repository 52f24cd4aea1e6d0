/*
 * Computes the spectrum of real samples by treating each pair of inputs as one complex point,
 * running a half-length complex FFT, then splitting the result into real-input bins. Mode 0 packs
 * the input into 128 complex points and writes 129 bins. Mode 1 packs it into 256 points and
 * writes 257 bins. realFft loads the shared real and imag buffers in bit-reversed order, runs the
 * butterfly passes (transform() for 128 points, an inline loop for 256) and then does the split.
 * Every call overwrites both buffers.
 */
package unnamed;

// Radix-2 FFT over 128 points (mode 0) or 256 points (mode 1)
public final class FftProcessor {
    public final byte mode;
    public final float[] real;
    public final float[] imag;

    /**
     * Mode 1 gets 256-entry buffers; any other mode value gets 128.
     */
    public FftProcessor(byte mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.real = new float[256];
                this.imag = new float[256];
                return;
            default:
                this.real = new float[128];
                this.imag = new float[128];
                return;
        }
    }

    /**
     * Runs in-place 128-point butterfly passes over real and imag, which must already hold data in
     * bit-reversed order. realFft passes -1; +1 flips the sine sign for the opposite direction.
     * Each pass doubles span: half=1 uses stride 64 and only twiddle 0, while the last pass,
     * half=64, uses stride 1 and twiddles 0 to 63.
     */
    public void transform(float sign) {
        int span;
        for (int half = 1; half < 128; half = span) {
            span = half * 2;
            int stride = 128 / span;
            for (int start = 0; start < 128; start += span) {
                for (int k = 0; k < half; k++) {
                    int top = start + k;
                    int bottom = top + half;
                    int twiddle = k * stride;
                    float cos = FftTables128.cosTable[twiddle];
                    float sin = FftTables128.sinTable[twiddle] * sign;
                    float[] real = this.real;
                    float re = real[bottom];
                    float[] imag = this.imag;
                    float im = imag[bottom];
                    float productRe = re * cos - im * sin;
                    float productIm = im * cos + re * sin;
                    // bottom is written from the old top before top is updated. Reversing the
                    // order would feed an already-changed top into bottom.
                    real[bottom] = real[top] - productRe;
                    imag[bottom] = imag[top] - productIm;
                    real[top] += productRe;
                    imag[top] += productIm;
                }
            }
        }
    }

    public final void realFft(float[] input, float[] outReal, float[] outImag) {
        byte mode = this.mode;
        int k = 0;
        int half = 1;
        float[] real = this.real;
        float[] imag = this.imag;
        switch (mode) {
            case 0: {
                int[] order = FftTables128.bitReverse;
                for (int n = 0; n < 128; n++) {
                    // Each complex point takes the input pair at twice the permuted index and the
                    // next entry, so real samples land in real and odd-position samples in imag.
                    int source = order[n] * 2;
                    real[n] = input[source];
                    imag[n] = input[source + 1];
                }
                transform(-1.0F);
                for (; k <= 128; k++) {
                    // k runs to 128 inclusive, giving 129 bins, so outReal and outImag need at
                    // least 129 entries. The mask wraps index and mirror into 0-127: k=1 pairs
                    // element 1 with 127, and k=0 and k=128 both read element 0 as index and
                    // mirror, differing only in the table entry.
                    int index = k & 0x7f;
                    int mirror = 128 - k & 0x7f;
                    float re = real[index];
                    float im = imag[index];
                    float mirrorRe = real[mirror];
                    float mirrorIm = -imag[mirror];
                    float diffRe = re - mirrorRe;
                    float diffIm = im - mirrorIm;
                    float cos = FftTables128.cosTable256[k];
                    float sin = FftTables128.sinTable256[k];
                    // Half the sum of Z[k] and the conjugate of Z[N-k], plus half their difference
                    // rotated by the table entry at k, separates the two interleaved real
                    // sequences into one bin of the full real transform.
                    outReal[k] = (cos * diffIm - sin * diffRe) * 0.5F + (re + mirrorRe) * 0.5F;
                    outImag[k] = (im + mirrorIm) * 0.5F - (sin * diffIm + cos * diffRe) * 0.5F;
                }
                return;
            }
            default: {
                // getClass() throws NullPointerException for a null array before the buffers are
                // touched.
                input.getClass();
                outReal.getClass();
                outImag.getClass();
                int[] order = TrigTables.bitReverse;
                for (int n = 0; n < 256; n++) {
                    int source = order[n] * 2;
                    real[n] = input[source];
                    imag[n] = input[source + 1];
                }
                int span;
                for (; half < 256; half = span) {
                    span = half * 2;
                    int stride = 256 / span;
                    for (int start = 0; start < 256; start += span) {
                        for (int n = 0; n < half; n++) {
                            int top = start + n;
                            int bottom = top + half;
                            float[] cosTable = TrigTables.cosTable;
                            int twiddle = n * stride;
                            float cos = cosTable[twiddle];
                            // The negated sine matches the sign -1 that mode 0 passes to
                            // transform().
                            float sin = -TrigTables.sinTable[twiddle];
                            float re = real[bottom];
                            float im = imag[bottom];
                            float productRe = re * cos - im * sin;
                            float productIm = im * cos + re * sin;
                            real[bottom] = real[top] - productRe;
                            imag[bottom] = imag[top] - productIm;
                            real[top] += productRe;
                            imag[top] += productIm;
                        }
                    }
                }
                // This is the same split as mode 0 at 256 points: k runs 0 to 256, so the output
                // arrays need at least 257 entries.
                for (; k <= 256; k++) {
                    int index = k & 0xff;
                    int mirror = 256 - k & 0xff;
                    float re = real[index];
                    float im = imag[index];
                    float mirrorRe = real[mirror];
                    float mirrorIm = -imag[mirror];
                    float diffRe = re - mirrorRe;
                    float diffIm = im - mirrorIm;
                    float cos = TrigTables.cosTable512[k];
                    float sin = TrigTables.sinTable512[k];
                    outReal[k] = (cos * diffIm - sin * diffRe) * 0.5F + (re + mirrorRe) * 0.5F;
                    outImag[k] = (im + mirrorIm) * 0.5F - (sin * diffIm + cos * diffRe) * 0.5F;
                }
                return;
            }
        }
    }
}
