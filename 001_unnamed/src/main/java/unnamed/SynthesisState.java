package unnamed;

import java.util.Arrays;

/**
 * Synthesis state of the frame decoders (FrameDecoder, SpeechDecoder): the frame being decoded
 * and the last good one, a 160-sample work buffer, and the output stage. prepare renders the
 * current frame into the buffer as a sum of harmonics of its fundamental (offset, radians per
 * sample), voiced harmonics as cosines with running phases, unvoiced ones as noise, each
 * amplitude moving linearly from the previous frame's value across the block; emitSamples turns
 * the buffer into PCM.
 *
 * SHAPE ONLY: the tree does not give the vocoder's synthesis constants (window, how level and
 * energy scale the output, the comfort output). The plain harmonic sum, the 1 / (1 + level)
 * gain and the decaying fallback below are stand-ins with the callers' shape, not the original
 * numbers.
 */
public final class SynthesisState {
    public static final int BLOCK = 160;

    /** True for the V0 profile. */
    public final boolean v0;
    public Frame currentFrame = new Frame();
    public Frame savedFrame = new Frame();
    public final float[] buffer = new float[BLOCK];
    public final OutputState outputState = new OutputState(0);
    /** RMS of the last block written out. */
    public float outputLevel;
    /** Blocks rendered since the last reset. */
    public int counter;
    public float gain = 1f;
    private final float[] phase = new float[57];
    private final float[] startAmplitudes = new float[57];
    private int noiseSeed = 1;

    public SynthesisState(boolean v0) {
        this.v0 = v0;
    }

    public final void reset() {
        resetFrames();
        Arrays.fill(buffer, 0f);
        outputState.smoothedLevel = 0f;
        outputState.lastValue = 0f;
        outputLevel = 0f;
        counter = 0;
        gain = 1f;
    }

    /** Clears both frames and the running phases and amplitudes. */
    public final void resetFrames() {
        currentFrame.reset();
        savedFrame.reset();
        Arrays.fill(phase, 0f);
        Arrays.fill(startAmplitudes, 0f);
    }

    /** Starts a block: the work buffer is cleared. */
    public final void begin() {
        Arrays.fill(buffer, 0f);
    }

    /** Sets the block gain from the smoothed input level (see the class comment). */
    public final void fill(float level, int energy, int extra) {
        gain = 1f / (1f + Math.max(0f, level));
    }

    /** The block starts from the last good frame's amplitudes. */
    public final void swapFrames() {
        Frame saved = savedFrame;
        for (int l = 1; l <= saved.size && l < 57; l++) {
            startAmplitudes[l] = saved.amplitudes[l] * gain;
        }
    }

    /** Renders the current frame into the work buffer (cleared first). */
    public final void prepare() {
        Arrays.fill(buffer, 0f);
        Frame frame = currentFrame;
        float w0 = frame.offset;
        int size = Math.min(frame.size, 56);
        for (int l = 1; l <= size; l++) {
            float end = frame.amplitudes[l] * gain;
            float start = startAmplitudes[l];
            float step = l * w0;
            float p = phase[l];
            for (int n = 0; n < BLOCK; n++) {
                float amp = start + (end - start) * n / BLOCK;
                float wave;
                if (frame.active[l]) {
                    wave = (float) Math.cos(p + step * n);
                } else {
                    noiseSeed = noiseSeed * 1103515245 + 12345;
                    wave = ((noiseSeed >>> 16) & 0x7fff) / 16384f - 1f;
                }
                buffer[n] += amp * wave;
            }
            phase[l] = (float) ((p + step * BLOCK) % (2 * Math.PI));
            startAmplitudes[l] = end;
        }
    }

    /** Writes the work buffer out as PCM, clipped to the short range. */
    public final void emitSamples(short[] pcm) {
        double sum = 0;
        int n = Math.min(pcm.length, BLOCK);
        for (int i = 0; i < n; i++) {
            float v = buffer[i];
            sum += v * v;
            pcm[i] = (short) Math.max(-32768f, Math.min(32767f, v));
        }
        outputState.lastValue = n > 0 ? buffer[n - 1] : 0f;
        outputState.smoothedLevel = 0.9f * outputState.smoothedLevel + 0.1f * (float) Math.sqrt(sum / Math.max(1, n));
        outputLevel = (float) Math.sqrt(sum / Math.max(1, n));
        counter++;
    }

    /** Renders the current frame and writes it out. */
    public final void renderPcm(short[] pcm) {
        prepare();
        emitSamples(pcm);
    }

    /** Fallback block (lost or unusable frames): the last output fades out towards silence. */
    public final void writeOutput(short[] pcm) {
        float v = outputState.lastValue;
        for (int i = 0; i < BLOCK; i++) {
            v *= 0.95f;
            buffer[i] = v;
        }
        Arrays.fill(startAmplitudes, 0f);
        emitSamples(pcm);
    }
}
