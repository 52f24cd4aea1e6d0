package unnamed;

import java.util.Arrays;

/**
 * The voice-synthesis engine. Channel mode selection picks which codeword table
 * versions to decode; everything else is mode-independent.
 *
 * <p>Pipeline structure:
 *
 * <ul>
 *   <li>{@link #onPcm(short[], Counters)} — conceals a missing frame by repeating
 *       the previous parameters with a decaying gain, then synthesizes audio.
 *   <li>{@link #onEncodedFrame(byte[], int, int, int, short[], Counters)} —
 *       decodes parameters from an encoded frame and synthesizes audio.
 *   <li>{@link #stop()} — resets all per-call state.
 * </ul>
 */
public final class SynthesisEngine implements AudioCallback {

    // Precomputed amplitude decay table: DECAY_TABLE[k] = 10^(-0.3 * k).
    // Used as a concealment envelope: the gain halves (~3 dB) per
    // consecutive concealed block.
    public static final double[] DECAY_TABLE = new double[6];
    static {
        // Only indices 1..5 are read by onPcm, because sampleCount is incremented before use.
        // Index 0 keeps the table aligned with sampleCount. Example: DECAY_TABLE[1] ≈ 0.501 and
        // DECAY_TABLE[5] ≈ 0.0316.
        for (int k = 0; k < 6; k++) {
            DECAY_TABLE[k] = StrictMath.pow(10.0, -0.3 * (double) k);
        }
    }

    /** Initial per-block curve: w[i] = π*(i+1)/11. */
    public static final float[] WINDOW_COEFFICIENTS = new float[10];
    static {
        // Evenly spaced points strictly inside (0, π): w[0] ≈ 0.286 and w[9] ≈ 2.856. stop() uses
        // this as the reset curve.
        for (int i = 0; i < 10; i++) {
            WINDOW_COEFFICIENTS[i] = (float) (StrictMath.PI * (i + 1) / 11.0);
        }
    }

    // === Construction-time fixed config ===

    public final CodecProfile mode;
    public final int blockCount;             // mode frame size / 80
    public final double limit;               // 25.0
    public final SignalFilter state;                 // synthesis state blob
    public final OutputState pad;             // per-sample output stage

    // === Per-session counters ===

    /** Consecutive concealed block counter, 0..1000. Increments per block,
     *  saturates at 1000, cleared by a decoded frame and by {@link #stop()}. */
    public int sampleCount;

    /** Frozen gain value used as baseline for the per-block decay envelope.
     *  Captured at sampleCount == 1. */
    public float gain;

    /** Concealed frame counter. Saturates at Integer.MAX_VALUE. */
    public int frameCount;

    // === Working buffers ===

    /** Decoded codeword values, one per field of the encoded frame. Slot 0 is
     *  the signal flag of the first block. */
    public final int[] bitIndices;

    /** Curve reconstruction scratch. 10 values. */
    public final double[] sums;

    /** Per-block synthesis parameters. */
    public final LevelMeter[] frames;

    /** Two-block output accumulator. 160 floats. */
    public final float[] output;

    /** Parameters of the last synthesized block, carried into the next call. */
    public final LevelMeter prevFrame;

    public SynthesisEngine(CodecProfile mode, SynthesisConfig derivation) {
        this.mode = mode;

        // Each block is 80 samples, so a 320-sample frame gives 4 blocks. The V5 branch indexes
        // frames[0..3] and the other branch frames[0..1], so the mode's frame size must give at
        // least that many blocks.
        this.blockCount = mode.frameSamples / 80;

        this.limit = 25.0;
        this.state = new SignalFilter(derivation);
        this.pad = new OutputState(0);
        // Holds one decoded value per entry of the width table, so neither width table may have
        // more than 18 entries.
        this.bitIndices = new int[18];
        this.sums = new double[10];

        this.frames = new LevelMeter[this.blockCount];
        for (int i = 0; i < this.blockCount; i++) {
            this.frames[i] = new LevelMeter();
        }
        // Holds two 80-sample halves. Even blocks fill the first half and odd blocks the second,
        // and the pair goes to pcmOut together.
        this.output = new float[160];
        this.prevFrame = new LevelMeter();
    }

    // =================================================================
    // Per-block decode + blend + power computation
    // =================================================================

    /** Blends one source curve toward another:
     *  {@code scratch[i] = dst[i] * (1-w) + src[i] * w}. */
    public static void blend(float[] dst, float[] src, double w, float[] scratch) {
        // w = 0 gives dst and w = 1 gives src. Example: dst 1.0, src 2.0 and w 0.25 give 1.25.
        for (int i = 0; i < 10; i++) {
            scratch[i] = (float) (dst[i] * (1.0 - w) + src[i] * w);
        }
    }

    /** With the block flag set, takes the peak level of whichever neighbour has
     *  signal; otherwise, or when both have signal, averages the two. */
    public static float pickAmplitude(boolean blockHasSignal, LevelMeter A, LevelMeter B) {
        if (blockHasSignal) {
            if (A.hasSignal && B.hasSignal) {
                float count = A.peakLevel;
                float value = B.peakLevel;
                double peak = 0.5 * count;
                return (float) (0.5 * value + peak);
            }
            if (B.hasSignal) return B.peakLevel;
            if (A.hasSignal) return A.peakLevel;
            // When neither neighbour has signal, B's level is used.
            return B.peakLevel;
        }
        double peak = 0.5 * A.peakLevel;
        return (float) (0.5 * B.peakLevel + peak);
    }

    // =================================================================
    // onEncodedFrame — encoded source input
    // =================================================================

    @Override
    public final void onEncodedFrame(byte[] dmr, int position, int channelId, int slotParam,
                               short[] pcmOut, Counters counters) {
        // === Bit extraction + Gray decode ===

        final int[] widths = mode == CodecProfile.V5 ? CodewordTables.WIDTHS_B : CodewordTables.WIDTHS_A;
        final int[] widthTbl = widths;
        final int widthLen = widthTbl.length;

        final int[] grayTable = CodewordTables.GRAY_TABLE;
        int[] slots = bitIndices;
        int bitPos = 0;
        for (int slot = 0; slot < widthLen; slot++) {
            int acc = 0;
            int width = widthTbl[slot];
            for (int i = 0; i < width; i++) {
                int bi = bitPos + i;
                // Bits are read most significant first, starting at bit 0 of dmr. Bit bi sits in
                // byte bi/8 at shift 7 - bi%8, so bi = 10 is byte 1, shift 5.
                int bit = (dmr[bi >>> 3] >>> (7 - (bi & 7))) & 1;
                acc = (acc << 1) | bit;
            }
            // The raw field value indexes the Gray table, so GRAY_TABLE needs at least 2^width
            // entries for the widest field.
            slots[slot] = grayTable[acc];
            bitPos += width;
        }

        // Frame rotation

        final LevelMeter prev = prevFrame;
        final float[] prevCurve = prev.history;
        final double level = limit;
        final double[] sums = this.sums;
        final LevelMeter[] frames = this.frames;

        // === Synthesis branch ===

        final int boost;

        // B and D are decoded first because A and C are interpolated from them and from the
        // previous frame.
        if (mode == CodecProfile.V5) {
            final LevelMeter A = frames[0];
            final LevelMeter B = frames[1];
            final LevelMeter C = frames[2];
            final LevelMeter D = frames[3];

            // B block: source block B's signal flag + peak + curve.
            B.hasSignal = slots[1] != 0;
            B.peakLevel = FloatLookupTables.rampTable[slots[2]];
            B.smoothedLevel = FloatLookupTables.dbTable[slots[3]];

            // D block: source block D.
            D.hasSignal = slots[5] != 0;
            final float[] outCurveD = D.history;
            D.peakLevel = FloatLookupTables.rampTable[slots[6]];
            D.smoothedLevel = FloatLookupTables.dbTable[slots[7]];

            // Reconstruct the D curve at clamp=150.
            for (int i = 0; i < 10; i++) {
                // Each coefficient has its own offset into levelTable, so these sums are absolute
                // values, not a running total.
                int stepIdx = FloatLookupTables.sampleSteps[i] + slots[8 + i];
                sums[i] = FloatLookupTables.levelTable[stepIdx];
            }
            // Bit 0 of the reported flags comes from the raw sums, so this check must run before
            // they are scaled.
            boost = GeoMath.isWithinLimit(sums, level, 150.0) ? 1 : 0;
            for (int i = 0; i < 10; i++) {
                // The scale is π/4000, so a sum of 2000 becomes π/2.
                outCurveD[i] = (float) ((sums[i] * 0.0007853981633974483));
            }

            // Block A.
            boolean hasSignal = slots[0] != 0;
            A.hasSignal = hasSignal;
            // prev still holds the last block of the previous call, because synthesize overwrites
            // it only after this frame is rendered.
            A.peakLevel = pickAmplitude(hasSignal, prev, B);
            A.smoothedLevel = combinePower(prev.smoothedLevel, B.smoothedLevel);
            // Curves are interpolated linearly from the previous frame toward D, with A at 0.25, B
            // at 0.5 and C at 0.75. B's curve comes only from this blend.
            blend(prevCurve, outCurveD, 0.25, A.history);
            blend(prevCurve, outCurveD, 0.5, B.history);

            // Block C.
            hasSignal = slots[4] != 0;
            C.hasSignal = hasSignal;
            C.peakLevel = pickAmplitude(hasSignal, B, D);
            C.smoothedLevel = combinePower(B.smoothedLevel, D.smoothedLevel);
            blend(prevCurve, outCurveD, 0.75, C.history);
        } else {
            final LevelMeter A = frames[0];
            final LevelMeter B = frames[1];

            // B block: source block B.
            B.hasSignal = slots[1] != 0;
            final float[] outCurveB = B.history;
            B.peakLevel = FloatLookupTables.rampTable[slots[2]];
            B.smoothedLevel = FloatLookupTables.dbTable[slots[3]];

            // Reconstruct B curve at clamp=150 (cumulative sum).
            double runningSum = 0.0;
            for (int i = 0; i < 10; i++) {
                // Each coefficient has 32 entries in levelDeltaTable, so these codeword values
                // must lie in 0..31. Deltas accumulate: 100 then 150 give sums of 100 and 250.
                runningSum += (double) FloatLookupTables.levelTable[i * 32 + slots[i + 4]];
                sums[i] = runningSum;
            }
            boost = GeoMath.isWithinLimit(sums, level, 150.0) ? 1 : 0;
            for (int i = 0; i < 10; i++) {
                outCurveB[i] = (float) ((sums[i] * 0.0007853981633974483));
            }

            // Block A.
            boolean hasSignal = slots[0] != 0;
            A.hasSignal = hasSignal;
            A.peakLevel = pickAmplitude(hasSignal, prev, B);
            A.smoothedLevel = combinePower(prev.smoothedLevel, B.smoothedLevel);
            // A sits halfway between the previous frame's curve and B's.
            blend(prevCurve, outCurveB, 0.5, A.history);
        }

        // Reset per-call state, run synthesis.

        this.sampleCount = 0;
        this.frameCount = 0;

        final int block = synthesize(pcmOut) | boost;

        counters.primary = 0;
        counters.secondary = 0;
        // tertiary combines bit 1 from the limit check with 2 (normalized) and 4 (clamped) from
        // synthesize.
        counters.tertiary = block;
    }

    // =================================================================
    // onPcm — concealment of a missing frame
    // =================================================================

    @Override
    public final void onPcm(short[] pcmOut, Counters counters) {
        // === Per-block processing + amplitude decay ===

        boolean anyGain = false;
        final int N = blockCount;
        for (int blk = 0; blk < N; blk++) {
            // Saturates at 1000 so a long gap cannot overflow the counter.
            if (sampleCount < 1000) {
                sampleCount++;
            }

            final LevelMeter prev = prevFrame;
            // The gain is captured once per gap, from the last block synthesized before the gap.
            if (sampleCount == 1) {
                gain = prev.smoothedLevel;
            }

            final LevelMeter[] frames = this.frames;
            // Each block repeats the one before it, so peak and curve stay at the last decoded
            // values for the whole gap.
            final LevelMeter stl = (blk == 0) ? prev : frames[blk - 1];
            final LevelMeter BL = frames[blk];

            BL.peakLevel = stl.peakLevel;
            System.arraycopy(stl.history, 0, BL.history, 0, 10);

            // The signal flag is kept only for the first two concealed blocks.
            boolean hasSignal = stl.hasSignal && (sampleCount <= 2);
            BL.hasSignal = hasSignal;

            float decayedGain;
            // The gain falls about 3 dB per block: block 1 gets 0.501·gain, block 5 gets
            // 0.0316·gain, and blocks from 6 on are silent. With 4 blocks per frame, the second
            // missing frame still has one nonzero block.
            if (sampleCount <= 5) {
                decayedGain = (float) (gain * DECAY_TABLE[sampleCount]);
            } else {
                decayedGain = 0.0f;
            }
            BL.smoothedLevel = decayedGain;
            if (decayedGain > 0.0f) anyGain = true;
        }

        int sc = frameCount;
        if (sc < Integer.MAX_VALUE) {
            frameCount = sc + 1;
        }

        synthesize(pcmOut);

        // secondary is 1 while any block still had gain, and 2 once the whole frame is silent.
        final int block_flag = anyGain ? 1 : 2;
        counters.primary = 5;
        counters.secondary = block_flag;
        counters.tertiary = 0;
    }

    // =================================================================
    // stop — state reset
    // =================================================================

    /** Resets all synthesis state. */
    @Override
    public final void stop() {
        // Source curve + peak + signal flag reset.
        prevFrame.peakLevel = FloatLookupTables.rampTable[0];
        prevFrame.hasSignal = false;
        prevFrame.smoothedLevel = 0.0f;
        System.arraycopy(WINDOW_COEFFICIENTS, 0, prevFrame.history, 0, 10);

        // Synthesis state blob field reset. Most zero, PRNG seed = 625341585.
        state.state1 = 0.0;
        state.state2 = 0.0;
        Arrays.fill(state.interleaved, 0.0f);
        // A fixed seed makes the random phase sequence after each stop repeat the same values.
        state.rng.count = 625341585;
        state.counter = 0;
        state.state3 = 0.0;
        state.buffers.resetBuffers();
        Arrays.fill(state.inputBuffer, 0.0f);
        Arrays.fill(state.outputBuffer, 0.0f);
        Arrays.fill(state.delayBuffer, 0.0);
        Arrays.fill(state.historyBuffer, 0.0);
        Arrays.fill(state.gainTable, 0.0f);
        Arrays.fill(state.levelTable, 0.0);
        Arrays.fill(state.indexTable, 0);
        Arrays.fill(state.weightTable, 0.0f);
        Arrays.fill(state.smoothTable, 0.0f);
        Arrays.fill(state.activeFlags, false);
        Arrays.fill(state.envelopeTable, 0.0f);
        Arrays.fill(state.windowTable, 0.0f);

        // Output stage state.
        pad.lastInput = 0.0f;
        pad.lastOutput = 0.0f;

        // Per-session counters and gain.
        sampleCount = 0;
        gain = 0.0f;
        frameCount = 0;

        // Working buffers.
        Arrays.fill(bitIndices, 0);
        Arrays.fill(sums, 0.0);
        Arrays.fill(output, 0.0f);

        // History curve array — each entry resets to source curve.
        for (int i = 0; i < blockCount; i++) {
            // This must follow the prevFrame reset above, since every block is copied from it.
            LevelMeter x = frames[i];
            x.peakLevel = prevFrame.peakLevel;
            x.hasSignal = prevFrame.hasSignal;
            x.smoothedLevel = prevFrame.smoothedLevel;
            System.arraycopy(prevFrame.history, 0, x.history, 0, x.history.length);
        }
    }

    // =================================================================
    // Combine — linear-domain power sum
    // =================================================================

    public final float combinePower(float A, float B) {
        // Averages in the amplitude domain and squares back: A = 4 and B = 16 give (1 + 2)^2 = 9.
        // A negative input yields NaN.
        double v134 = Math.sqrt(A) * 0.5;
        double sum = Math.sqrt(B) * 0.5;
        double t4 = sum + v134;
        return (float) (t4 * t4);
    }

    // =================================================================
    // Inner synthesis — 80-sample blocks, 160 samples written per block pair.
    // =================================================================

    /** Synthesizes all blocks into {@code pcmOut}. Returns flag bits: 2 when the
     *  spectrum was normalized, 4 when the output was clamped. */
    public final int synthesize(short[] pcmOut) {
        // The first block's phase advance uses the pitch of the last block of the previous call.
        float previousPitch = prevFrame.peakLevel;
        int flags = 0;

        // Per-block update.
        final LevelMeter[] frs = frames;
        final int L = blockCount;

        for (int blockIdx = 0; blockIdx < L; blockIdx++) {
            final SignalFilter state = this.state;
            final PowerSpectrumEstimator estimator = state.buffers;
            final double[] fftOut = state.delayBuffer;
            final float[] frame = state.windowTable;
            final double[] xrMag = state.historyBuffer;
            final LevelMeter slot = frs[blockIdx];
            final int half = blockIdx & 1;
            final int base = half * 80;
            final boolean[] templatePresent = state.activeFlags;
            final float[] sineRealTbl = state.weightTable;
            final float[] sineImagTbl = state.smoothTable;
            final float[] bandC = state.gainTable;
            final int[] bandCount = state.indexTable;
            final double[] bandSum = state.levelTable;
            final double[] ufftIn = state.phaseTable;
            final SynthesisConfig config = state.config;

            // Power scale per branches.
            double level = estimator.estimatePower(slot.history);
            double multiplier = slot.smoothedLevel;

            // Magnitude rescale by inverse response power.
            for (int j = 0; j <= 256; j++) {
                // Covers bins 0..256 of a 512-point grid, and every responsePower entry is a
                // divisor.
                fftOut[j] = multiplier / ufftIn[j];
            }

            // Power normalize to ≤ 1e6.
            int rejectFlag;
            if (level <= 1E06) {
                rejectFlag = 0;
            } else {
                // Example: a level of 4e6 scales every bin by 0.25.
                double inv = 1E06 / level;
                for (int j = 0; j <= 256; j++) fftOut[j] = inv * fftOut[j];
                rejectFlag = 2;
            }

            // Band amplitude update.
            SpectrumMath.weightSpectrum(BoostMode.NO_BOOST, slot.hasSignal, estimator, fftOut, xrMag, state.inputBuffer, state.outputBuffer);

            // Fundamental and harmonic count; blocks without signal use the default pitch.
            boolean hasSignal = slot.hasSignal;
            double peak = hasSignal ? (double) slot.peakLevel : FloatLookupTables.rampTable[0];

            int harmonics;
            if (hasSignal) {
                // Example: a peak of 0.05 gives floor(62.8) = 62 harmonics. The cap of 80 matches
                // the band arrays indexed 1..80.
                harmonics = (int) (3.141592653589793 / peak);
                if (harmonics < 1) harmonics = 1;
                if (harmonics > 80) harmonics = 80;
            } else {
                harmonics = 79;
            }
            state.counter = harmonics;
            state.state3 = peak;

            // Bins per harmonic on the 512-point grid; a peak of 0.05 gives about 4.07.
            final double bandScale = peak * 512.0 / 6.283185307179586;

            for (int band = 1; band <= harmonics; band++) {
                double bandCenter = band;

                // Clamp to valid range [1, 256].
                int low = Math.max(
                    (int) Math.floor(
                        MixUtils.mapRange(bandCenter, 0.5, bandScale, 0.5)
                    ),
                1);
                int high = Math.min(
                    (int) Math.floor(
                        (bandCenter + 0.5) * bandScale + 0.5
                    ),
                256);

                double sum = 0.0;
                for (int k = low; k < high; k++) {
                    sum += xrMag[k];
                }
                bandSum[band] = sum;
                int size = high - low;
                // At least 1, so the mean in the noise-threshold test never divides by zero.
                bandCount[band] = Math.max(1, size);

                // With signal, keep harmonics at or above the cutoff frequency;
                // without, keep all but the first.
                hasSignal = slot.hasSignal;
                boolean threshold = hasSignal
                    ? (bandCenter * peak) >= state.offset
                    : (band >= 2);
                bandC[band] = threshold ? (float) Math.sqrt(sum) : 0.0f;
            }

            // Advance the running phase by the mean of previous and current pitch.
            double phaseStep = ((double) previousPitch + slot.peakLevel) * 80.0 / 12.566370614359172;
            double nextPhase = state.state1 + phaseStep;
            state.state1 = nextPhase - Math.floor(nextPhase);

            // === Phase random ===
            //
            // Fresh random phase values for every band, from the LCG.

            hasSignal = slot.hasSignal;
            final float[] phaseNoise = state.envelopeTable;
            for (int idx = 1; idx <= 80; idx++) {
                Counter ctr = state.rng;
                // Int arithmetic wraps modulo 2^32. All 80 values are drawn every block regardless
                // of harmonic count, so the sequence does not depend on pitch.
                ctr.count = ctr.count * 1664525 + 1013904223;
                // The top 24 bits times 2^-24 give a value in [0, 1).
                phaseNoise[idx] = (ctr.count >>> 8) * 5.9604645e-08F;
            }

            // === Per-band start phase ===
            //
            final double mrange = state.state3 * 512.0 / 6.283185307179586;
            final double threshold_value = config.thresholdRatio * state.state2;
            for (int band = 1; band <= state.counter; band++) {
                // Random phase without signal, or for bands below the noise threshold.
                final boolean isPresent = !hasSignal || bandSum[band] / bandCount[band] < threshold_value;
                templatePresent[band] = isPresent;

                if (isPresent) {
                    float noise = phaseNoise[band];
                    sineRealTbl[band] = FastMath.fastSin(noise);
                    sineImagTbl[band] = FastMath.fastSin(noise - 0.25F);
                } else {
                    double harmonic = band;
                    double wave = state.state1 * harmonic;
                    float frac = (float) (wave - Math.floor(wave));
                    float sinPart = FastMath.fastSin(frac);
                    float shiftedPart = FastMath.fastSin(frac - 0.25F);

                    // The nearest bin of this harmonic, capped at 256.
                    final int bin = Math.min(
                        (int) Math.floor(
                            harmonic * mrange + 0.5
                        ),
                    256);

                    // Rotate by the normalized response at this bin, if it is nonzero.
                    double binPower = ufftIn[bin];
                    // Near-zero power is skipped to avoid dividing by it.
                    if (binPower <= 1e-30) {
                        sineRealTbl[band] = sinPart;
                        sineImagTbl[band] = shiftedPart;
                    } else {
                        // u, v is the response at this bin scaled to unit magnitude, with its
                        // imaginary part negated.
                        final double invMagnitude = 1.0 / Math.sqrt(binPower);
                        final float u = (float) (state.cosineTable[bin] * invMagnitude);
                        final float v = (float) (-state.sineTable[bin] * invMagnitude);
                        sineRealTbl[band] = sinPart * u - shiftedPart * v;
                        sineImagTbl[band] = u * shiftedPart + v * sinPart;
                    }
                }
            }
            // frame is rebuilt from scratch every block.
            Arrays.fill(frame, 0.0f);

            for (int band = 1; band <= state.counter; band++) {
                // Random-phase bands use the unvoiced gain and the rest use the voiced gain.
                float strongOrWeakAlpha = templatePresent[band] ? state.scaledRate : state.doubledRate;
                float amplitude = strongOrWeakAlpha * bandC[band];
                // Bands zeroed by the cutoff test are skipped.
                if (amplitude != 0.0f) {
                    // Per-sample rotation step and the rotation across 80 samples.
                    double cycles = band * state.state3 / 6.283185307179586;
                    float stepPhase = (float) (cycles - Math.floor(cycles));
                    double offset = 80.0 * cycles;
                    float offsetPhase = (float) (offset - Math.floor(offset));
                    float stepRe = FastMath.fastSin(stepPhase);
                    float stepIm = FastMath.fastSin(stepPhase - 0.25F);
                    float offRe = FastMath.fastSin(offsetPhase);
                    float offIm = -FastMath.fastSin(offsetPhase - 0.25F);
                    float d4 = sineRealTbl[band];
                    float d1 = sineImagTbl[band];
                    // complex multiply: start phase * offset rotation
                    float re = d4 * offRe - d1 * offIm;
                    float im = d1 * offRe + d4 * offIm;

                    // synthesize block rotation sum
                    int iter = 0;
                    // Produces 160 samples, two blocks' worth, because the second half becomes the
                    // ramped-down overlap for the next block. Each step rotates (re, im) by one
                    // sample's phase instead of evaluating a sine per sample.
                    while (iter < 160) {
                        frame[iter] = amplitude * re + frame[iter];
                        float next = re * stepRe - im * stepIm;
                        im = im * stepRe + re * stepIm;
                        iter++;
                        re = next;
                    }
                }
            }

            float peakAmplitude = 0.0f;
            for (int i = 0; i < 160; i++) {
                float m = Math.abs(frame[i]);
                if (m > peakAmplitude) {
                    peakAmplitude = m;
                }
            }

            // Excess power clamp.
            final float POWER_CLAMP = 29000.0f;
            int powerClampHit;
            // Above the clamp, the block is scaled so its peak is exactly 29000, and flag 4 is
            // set.
            if (peakAmplitude <= POWER_CLAMP) {
                powerClampHit = 0;
            } else {
                float f1 = POWER_CLAMP / peakAmplitude;
                for (int i = 0; i < 160; i++) {
                    frame[i] *= f1;
                }
                powerClampHit = 4;
            }

            // === Overlap-add ===
            //
            // The first 80 samples are ramped in and added to the ramped-out tail
            // of the previous block; the ramped-out second half is kept.

            int phaseNoiseLen = 80;
            for (int i = 0; i < phaseNoiseLen; i++) {
                // state.interleaved persists across calls, so the tail of one frame's last block
                // blends into the next frame's first block.
                float t6 = state.interleaved[i];
                output[base + i] = frame[i] * SignalFilter.RAMP_UP[i] + t6;
                state.interleaved[i] = frame[i + 80] * SignalFilter.RAMP_DOWN[i];
            }

            // Noise floor smoothing, only without signal.
            if (!slot.hasSignal) {
                state.state2 = Math.min(
                    MixUtils.mapRange(SpectrumMath.total(xrMag) / 512.0, state.state2, 0.1, state.state2),
                    SignalFilter.SCALE);
            }

            flags |= rejectFlag | powerClampHit;
            // Becomes the previous pitch for the next block's phase step.
            previousPitch = frs[blockIdx].peakLevel;

            // Every second block, write the 160 accumulated samples.
            if (half == 1) {
                // Block 1 writes pcmOut[0..159] and block 3 writes pcmOut[160..319], so pcmOut
                // must hold (blockCount / 2) * 160 samples.
                for (int i = 0, offset = (blockIdx >> 1) * 160; i < 160; i++) {
                    // output stage + saturate
                    float sample = output[i];
                    // The output stage keeps state between samples, so samples must pass through
                    // it in order.
                    float d2 = pad.process(sample);
                    // Rounds half up, then saturates to the 16-bit range.
                    float f = (float) Math.floor(d2 + 0.5f);
                    if (f >= 32767f) {
                        pcmOut[offset + i] = (short) 0x7FFF;
                    } else if (f <= -32768f) {
                        pcmOut[offset + i] = (short) -0x8000;
                    } else {
                        pcmOut[offset + i] = (short) (int) (f);
                    }
                }
            }
        }

        // Carry the last block into the previous frame.
        LevelMeter stltmp = frs[L - 1];
        // This runs after all blocks so that the blends in onEncodedFrame and the repeats in onPcm
        // see the previous frame, not the current one.
        prevFrame.peakLevel = stltmp.peakLevel;
        prevFrame.hasSignal = stltmp.hasSignal;
        prevFrame.smoothedLevel = stltmp.smoothedLevel;
        System.arraycopy(stltmp.history, 0, prevFrame.history, 0, prevFrame.history.length);

        return flags;
    }
}
