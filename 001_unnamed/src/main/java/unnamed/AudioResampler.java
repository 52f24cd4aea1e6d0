/*
 * Low-pass filters 16-bit PCM at the given sample rate, then resamples it to 8000 Hz by linear
 * interpolation, one block per resample call. Filter state (x1, x2, y1, y2), phase and lastSample
 * carry over between calls, so consecutive blocks are treated as one continuous signal, and reset
 * clears them for a new stream. Each filtered block is stored in history, which the interpolation
 * step reads by index.
 */
package unnamed;

public final class AudioResampler {
    public final int sampleRate;
    public final float b0, b1, b2, a1, a2;
    public float x1, x2, y1, y2;
    /**
     * Position of the next output sample, in input samples times 8000, measured from the start of
     * the next block. Starting from zero it stays in (-sampleRate, 0] between calls, and a
     * negative value points into the previous block.
     */
    public long phase = 0L;
    public float lastSample = 0f;
    public float[] history = new float[0];
    public short[] outBuffer = new short[0];

    public AudioResampler(final int sampleRate) {
        this.sampleRate = sampleRate;
        
        // A Q of 1/√2 gives a Butterworth response. All coefficients below are divided by a0, so
        // the filter runs as if a0 were 1.
        final double Q = Math.sqrt(2.0) / 2.0;
        // 2π · 3400 Hz low-pass cutoff
        final double w0 = 21362.83004441059 / sampleRate;
        final double alpha = Math.sin(w0) / (2 * Q);
        final double cosW0 = Math.cos(w0);
        final double b0 = (1 - cosW0) / 2;
        final double b1 = 1 - cosW0;
        final double b2 = b0;
        final double a0 = 1 + alpha;
        final double a1 = -2 * cosW0;
        final double a2 = 1 - alpha;
        this.b0 = (float)(b0 / a0);
        this.b1 = (float)(b1 / a0);
        this.b2 = (float)(b2 / a0);
        this.a1 = (float)(a1 / a0);
        this.a2 = (float)(a2 / a0);
    }

    public void reset() {
        final float x1 = 0f;
        x2 = x1;
        this.x1 = x1;
        final float y1 = 0f;
        this.y2 = y1;
        this.y1 = y1;
        lastSample = 0f;
        phase = 0L;
    }

    /**
     * Returns outBuffer, which is reused by the next call; copy it if it must be kept. Output
     * length is n × 8000 / sampleRate, truncated, plus one when the phase carried over from the
     * previous call allows it: 480 samples at 48000 Hz give 80.
     */
    public short[] resample(final short[] input) {
        final int n = input.length;
        if (history.length < n) {
            history = new float[n];
        }
        final float rb0 = b0, rb1 = b1, rb2 = b2, ra1 = a1, ra2 = a2;
        float lx1 = x1, lx2 = x2, ly1 = y1, ly2 = y2;
        for (int i = 0; i < n; i++) {
            final float sample = input[i];
            final float out = rb0 * sample + rb1 * lx1 + rb2 * lx2 - ra1 * ly1 - ra2 * ly2;
            lx2 = lx1;
            lx1 = sample;
            ly2 = ly1;
            ly1 = out;
            history[i] = out;
        }
        x1 = lx1; x2 = lx2; y1 = ly1; y2 = ly2;
        // At 44100 Hz, 512 samples from phase 0 give 92 outputs and leave phase at −38800. The
        // next 512 samples then give (4096000 + 38800) / 44100 = 93 outputs.
        final int expectedOutLen = (int)(((long)n * 8000L - phase) / sampleRate);
        if (outBuffer.length != expectedOutLen) {
            outBuffer = new short[expectedOutLen];
        }
        for (int i = 0; i < expectedOutLen; i++) {
            // phase may be negative, so floor division keeps the fraction in [0, 1)
            final int idx = (int) Math.floorDiv(phase, 8000L);
            final float frac = Math.floorMod(phase, 8000L) / 8000.0F;
            // Negative indices fall before this block and use the previous block's last sample.
            // Indices past the end repeat this block's last sample, or lastSample when the block
            // is empty.
            final float s0 = idx < 0 ? lastSample : idx < n ? history[idx] : (n > 0 ? history[n - 1] : lastSample);
            final float s1 = (idx + 1) < 0 ? lastSample : (idx + 1) < n ? history[idx + 1] : (n > 0 ? history[n - 1] : lastSample);
            final float value = s0 + frac * (s1 - s0);
            // Clamps to the 16-bit range, because the filter output can overshoot the input.
            outBuffer[i] = value > 32767f ? (short)32767 : value < -32768f ? (short)-32768 : (short)value;
            phase += sampleRate;
        }
        if (n > 0) {
            lastSample = history[n - 1];
        }
        phase -= (long)n * 8000L;
        return outBuffer;
    }
}
