package unnamed;

import java.util.Arrays;

/**
 * Per-frame gain decoding and spectral magnitude reconstruction.
 *
 * <p>Carries state from frame to frame: the envelope of the previous
 * frame and the gain values of the previous and the current frame.
 */
public final class BitAllocator {

    /** Scale applied to the difference of each pair of first-transform outputs. */
    public static final double ROOT2_OVER_4 = Math.sqrt(2.0) / 4.0;

    /** Length of the envelope, voicing, magnitude and amplitude arrays. */
    private static final int ENVELOPE_LENGTH = 57;

    /** Envelope size assumed before the first frame and after a reset. */
    private static final int DEFAULT_SIZE = 15;

    /** Frame offset used for silence frames. */
    private static final float SILENCE_OFFSET = 0.19634955F;

    /** Number of bins used for silence frames. */
    private static final int SILENCE_BINS = 14;

    /** Bin step used for silence frames. */
    private static final float SILENCE_DELTA = 0.03125F;

    /** Size of the input and output buffers of the first inverse transform. */
    private static final int VQ_BUFFER_SIZE = 8;

    /** Number of sub-windows per frame. */
    private static final int DCT_WINDOWS = 4;

    /** Value the envelope is filled with on reset. */
    private static final float DEFAULT_ENVELOPE_FILL = 1.0F;

    /** Scale factor for converting gain values back to linear amplitude. */
    private static final float GAIN_TO_LINEAR = 0.693F;

    /** Numerator of the amplitude factor for bins that are not active. */
    private static final double MARGINALLY_FILLED_NUMERATOR = 0.2046;

    /** Clamp limit for output spectral bin values. */
    private static final float BIN_CLAMP_LIMIT = 20.0F;

    /** Scale factor for the sum of each pair of first-transform outputs. */
    private static final float DCT_SCALE = 0.5F;

    /** Clamp limit for the gain value. */
    private static final float GAIN_BASELINE = 32.0F;

    /** Shared bitrate configuration. */
    public final RateTable config;

    /** Spectral bin amplitude scaling factor. */
    public final float scale;

    /** Envelope of the previous frame, indexed 1..lastIdx. */
    public final float[] interpBuf;

    /** Envelope size of the previous frame. */
    public int lastIdx;

    /** Input buffer of the first inverse transform. */
    public final float[] inputBuf;

    /** Output buffer of the first inverse transform. */
    public final float[] dctBuf;

    /** Reusable input buffer for each sub-window transform. */
    public final float[] subBuf;

    /** Gain value carried from the previous frame. */
    public float previousGain;

    /** Current frame's computed gain value. */
    public float currentGain;

    /** Concatenated outputs of the sub-window transforms. */
    public final float[] outputs;

    /** Scratch per-bin interpolated envelope values for the current frame. */
    public final double[] bandWeights;

    /** Lower bound for a valid frame offset. */
    public final float initLimit;

    /**
     * Constructs a bit allocator.
     *
     * @param config the bitrate configuration
     * @param scale   spectral scaling factor
     */
    public BitAllocator(RateTable config, float scale) {
        if (config == null) {
            throw new NullPointerException();
        }
        this.config = config;
        this.scale = scale;
        // Sized 57 so bins can be indexed 1..56; index 0 is kept apart from the bin range.
        this.interpBuf = new float[ENVELOPE_LENGTH];
        this.lastIdx = DEFAULT_SIZE;
        this.inputBuf = new float[VQ_BUFFER_SIZE];
        this.dctBuf = new float[VQ_BUFFER_SIZE];
        this.subBuf = new float[20];
        this.outputs = new float[56];
        this.bandWeights = new double[56];
        // The lower bound is never above the silence offset, so silence frames always pass the
        // offset check at the end of decodeFrame.
        this.initLimit = Math.min(
                config.minOffset,
                SILENCE_OFFSET);
    }

    /**
     * Loads the envelope state from a decoded frame.
     *
     * @param frame the frame to read state from
     */
    public final void loadState(Frame frame) {
        if (frame == null) throw new NullPointerException();
        // frame.size must be at most 56, or the copy runs past the end of interpBuf.
        float[] srcMagnitudes = frame.magnitudes;
        int outputDim = frame.size;
        float[] dst = interpBuf;
        int cc = 1;
        while (cc <= outputDim) {
            dst[cc] = srcMagnitudes[cc];
            cc++;
        }
        // Entries above size repeat the last magnitude, and index 0 mirrors bin 1.
        float lastVal = srcMagnitudes[outputDim];
        while (cc < ENVELOPE_LENGTH) {
            dst[cc] = lastVal;
            cc++;
        }
        dst[0] = srcMagnitudes[1];
        lastIdx = outputDim;
        // decodeFrame never moves currentGain into previousGain itself. Without a call here after
        // each frame, the gain prediction keeps using a stale value.
        previousGain = currentGain;
    }

    /**
     * Decodes an encoded frame into spectral magnitudes and amplitudes
     * and writes them through {@code outFrame}.
     *
     * @param params  quantized parameter indices for the current frame
     * @param isSilence {@code true} if the current frame is a silence frame
     * @param outFrame the frame to populate with decoded output values
     * @return {@code true} if the frame produced valid output
     */
    public final boolean decodeFrame(int[] params, boolean isSilence, Frame outFrame) {
        if (outFrame == null) throw new NullPointerException();
        float[] magnitudes = outFrame.magnitudes;
        boolean[] voicing = outFrame.active;
        RateTable cfg = config;
        float envelopeOffset;
        int numBins;
        float envelopeDelta;
        // Silence frames ignore params[0] but still read params[1] onward.
        if (isSilence) {
            envelopeOffset = SILENCE_OFFSET;
            numBins = SILENCE_BINS;
            envelopeDelta = SILENCE_DELTA;
        } else {
            int littleOffsets = params[0];
            numBins = cfg.binCounts[littleOffsets];
            envelopeDelta = cfg.binDeltas[littleOffsets];
            envelopeOffset = cfg.offsets[littleOffsets];
        }
        outFrame.offset = envelopeOffset;
        outFrame.size = numBins;
        int r = cfg.voicingSets[params[1]];
        int cbSet = r * 8;

        voicing[0] = false;
        int v = 1;
        while (v <= numBins) {
            boolean isVoiced;
            if (isSilence) {
                isVoiced = false;
            } else {
                // Row index is floor(v * 16 * delta), capped at 7. For a silence delta of 0.03125
                // and v = 14, that gives 7. Each voicing row holds 8 entries, selected by
                // params[1].
                int bin = (int) (v * 16.0F * envelopeDelta);
                if (bin > 7) {
                    bin = 7;
                }
                isVoiced = cfg.voicingTable[bin + cbSet] != 0;
            }
            voicing[v] = isVoiced;
            v++;
        }
        while (v < ENVELOPE_LENGTH) {
            voicing[v] = false;
            v++;
        }

        // Predicted gain is a table term plus decay times the previous gain, clamped to ±32. For
        // example, a table term of 10, decay 0.5 and previous gain 50 give 35, which is stored as
        // 32.
        float muWeight = cfg.gainScale * cfg.gainTable[params[2]];
        float val = muWeight + cfg.gainDecay * previousGain;
        if (val > GAIN_BASELINE) {
            val = GAIN_BASELINE;
        } else if (val < -GAIN_BASELINE) {
            val = -GAIN_BASELINE;
        }
        currentGain = val;

        float[] buf = inputBuf;
        // Transform input layout: slot 0 is zero, slots 1-3 come from the first stage (3 entries
        // per index) and slots 4-7 from the second stage (4 entries per index).
        buf[0] = 0.0F;

        int firstIndex = params[3];

        // first-stage codebook entries at positions 1-3
        int boff = firstIndex * 3;
        int i = 0;
        while (i < 3) {
            buf[i + 1] = cfg.firstStageCodebook[i + boff];
            i++;
        }

        int chargeRateIndex = params[4];
        int vOff = chargeRateIndex << 2;
        int j = 0;
        while (j < 4) {
            buf[j + 4] = cfg.secondStageCodebook[j + vOff];
            j++;
        }

        float[] dctResult = dctBuf;
        DctMath.inverseTransform(buf, 8, dctResult, 0);
        // Each bin count has a row of 4 sub-window sizes, so numBins must be at least cfg.minBins.
        // The sizes must fit subBuf (20) and together fit outputs (56).
        int bandOffset = (numBins - cfg.minBins) << 2;

        int bIdx = 0;
        int win = 0;
        float[] out = outputs;
        while (win < DCT_WINDOWS) {
            int lo2 = cfg.bandSizes[bandOffset + win];
            int bIdxD2 = win << 1;

            // sum and scaled difference of a pair of first-transform outputs
            double lo = dctResult[bIdxD2];
            double hi = dctResult[bIdxD2 + 1];
            // Example: lo 1.0 and hi 0.2 give sc 0.6 and dc 0.8 * 0.35355 = 0.2828.
            double sc = (lo + hi) * DCT_SCALE;
            double dc = (lo - hi) * ROOT2_OVER_4;
            float[] sub = subBuf;
            sub[0] = (float) sc;
            sub[1] = (float) dc;

            float[] band = cfg.bandCodebooks[win];
            int indC3 = params[win + 5] * cfg.bandStrides[win];
            int m = 4;
            int idx2 = indC3 * m;

            // Slots 2-5 come from the band codebook row at params[win + 5] * stride * 4; slots
            // from 6 up to the window size are zero.
            int s = 2;
            while (s < lo2) {
                sub[s] = s < 6 ? band[idx2 + s - 2] : 0.0F;
                s++;
            }

            DctMath.inverseTransform(sub, lo2, out, bIdx);
            bIdx += lo2;
            win++;
        }

        double[] envWeights = bandWeights;
        double v0 = interpolateEnvelope(numBins, envWeights);
        double s = 0.0;
        int u = 1;
        // Only the first numBins transform outputs are used, so the window sizes must together
        // cover at least numBins.
        while (u <= numBins) {
            s += out[u - 1];
            u++;
        }

        int subWindow = numBins;

        double u2 = currentGain;
        float z = FastMath.fastLog2(subWindow);
        // partialSum = gain - log2(numBins) / 2 - mean output. With 16 bins, that is gain - 2 -
        // mean.
        double partialSum = u2 - z * 0.5;
        partialSum = partialSum - s / subWindow;
        int sign = subWindow;

        double vM = v0 / sign;
        double vS = cfg.envelopeWeight;
        // num is the weighted mean of the interpolated envelope. Each bin is therefore weight *
        // (env - mean env) + (out - mean out) + gain - log2(numBins) / 2, and before clamping the
        // bins average to gain - log2(numBins) / 2.
        double num = vM * vS;

        // --------------- Output scaling ---------------
        boolean fullyFilled = Math.abs(partialSum) <= Double.MAX_VALUE;
        float[] w = magnitudes;
        w[0] = 0.0F;
        int idx = 1;
        while (idx <= numBins) {
            int idxRef = idx - 1;
            float y = out[idxRef];
            double scaledWeight = envWeights[idxRef] * vS;
            float mag = (float) (scaledWeight + y - num + partialSum);
            // Finiteness is checked before clamping because the clamp would turn an infinity into
            // ±20.
            fullyFilled = fullyFilled & (Math.abs(mag) <= Float.MAX_VALUE);

            if (mag > BIN_CLAMP_LIMIT) {
                mag = BIN_CLAMP_LIMIT;
            } else if (mag < -BIN_CLAMP_LIMIT) {
                mag = -BIN_CLAMP_LIMIT;
            }
            w[idx] = mag;
            idx++;
        }
        // Bins above numBins are zeroed so values from a larger earlier frame do not remain.
        while (idx < ENVELOPE_LENGTH) {
            w[idx] = 0.0F;
            idx++;
        }

        // Unvoiced bins are scaled by 0.2046 / sqrt(offset). For the silence offset 0.19635, that
        // is about 0.2046 / 0.4431 = 0.4617.
        float allpassCoeff = (float) (MARGINALLY_FILLED_NUMERATOR / Math.sqrt(outFrame.offset));
        float[] ampOut = outFrame.amplitudes;
        ampOut[0] = 0.0F;
        int ix = 1;
        while (ix <= numBins) {
            float[] cosTable = FastMath.COS_TABLE;
            // 0.693 is close to ln 2, so amp is about 2^mag * scale. The ±20 clamp bounds it to
            // about 1.05e6 * scale.
            float amp = (float) StrictMath.exp(w[ix] * GAIN_TO_LINEAR) * scale;
            if (!voicing[ix]) {
                amp *= allpassCoeff;
            }
            ampOut[ix] = amp;
            ix++;
        }
        while (ix < ENVELOPE_LENGTH) {
            ampOut[ix] = 0.0F;
            ix++;
        }

        // Magnitudes, amplitudes, offset, size and currentGain are all written even when false is
        // returned.
        if (!fullyFilled) {
            return false;
        }
        if (!(Math.abs(currentGain) <= Float.MAX_VALUE)) {
            return false;
        }
        if (!(Math.abs(outFrame.offset) <= Float.MAX_VALUE)) {
            return false;
        }
        if (outFrame.offset < initLimit) {
            return false;
        }
        if (outFrame.offset > cfg.maxOffset) {
            return false;
        }
        // A valid frame has between 9 and 56 bins and an offset in [initLimit, maxOffset].
        if (numBins < 9) {
            return false;
        }
        if (numBins > 56) {
            return false;
        }
        return true;
    }

    /**
     * Interpolates the previous frame's envelope to the given frame size.
     *
     * @param srcSize   number of bins in the current frame
     * @param w buffer to receive the per-bin values
     * @return the sum of the interpolated envelope values
     */
    public final double interpolateEnvelope(int srcSize, double[] w) {
        if (w == null) {
            throw new NullPointerException();
        }
        int effectiveSrc = lastIdx;
        double sum = 0.0;
        int k = 1;
        // Linearly resamples lastIdx bins to srcSize bins. Example: lastIdx 15, srcSize 20, k 3
        // give product 45, out1 2 and w1 0.25, so 0.75 * buf[2] + 0.25 * buf[3]. A srcSize of 0
        // writes nothing and returns 0.
        while (k <= srcSize) {
            int product = effectiveSrc * k;
            int out1 = product / srcSize;
            int rem = product - out1 * srcSize;
            double w1 = (double) rem / srcSize;
            double mCorr = 1.0 - w1;

            int i1 = out1;
            // Clamping to 1..lastIdx keeps index 0 and the padded entries from ever being read; at
            // k == srcSize both taps land on lastIdx.
            int i1Clamp = i1 < 1 ? 1 : i1 <= effectiveSrc ? i1 : effectiveSrc;
            double v1 = interpBuf[i1Clamp] * mCorr;

            int i2 = out1 + 1;
            int i2Clamp = i2 < 1 ? 1 : i2 <= effectiveSrc ? i2 : effectiveSrc;
            double v2 = w1 * interpBuf[i2Clamp];
            v2 += v1;

            w[k - 1] = v2;
            sum += v2;
            k++;
        }
        return sum;
    }

    /**
     * Resets all carried state to initial values.
     */
    public final void reset() {
        // After a reset, the next frame interpolates from a flat envelope of 1.0 over 15 bins.
        float[] iNbr = interpBuf;
        Arrays.fill(iNbr, 0, iNbr.length, DEFAULT_ENVELOPE_FILL);
        lastIdx = DEFAULT_SIZE;
        previousGain = 0.0F;
        currentGain = 0.0F;
        float[] inRing = inputBuf;
        Arrays.fill(inRing, 0, inRing.length, 0.0F);
        float[] dRing2 = dctBuf;
        Arrays.fill(dRing2, 0, dRing2.length, 0.0F);
        float[] subR = subBuf;
        Arrays.fill(subR, 0, subR.length, 0.0F);
        float[] oBuf = outputs;
        Arrays.fill(oBuf, 0, oBuf.length, 0.0F);
        double[] wAux = bandWeights;
        Arrays.fill(wAux, 0, wAux.length, 0.0);
    }

}
