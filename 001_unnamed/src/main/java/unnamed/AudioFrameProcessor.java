/*
 * Encodes one frame of 16-bit samples into a packed bit stream. The pitch detector scans the
 * samples in 80-sample parts. Voicing, pitch and gain go into the shared indices array as
 * quantized values, and the detector's lastLpc values become band indices and then ten gains.
 * packBits then writes all the indices into the output. In the V5 profile the frame is handled as
 * two halves, at offsets 0 and 160, and the first half's gains are averaged with the previous
 * frame's. All buffers are reused from call to call, so frames must be processed in order, and
 * reset returns the buffers to their start state.
 */
package unnamed;

import java.util.Arrays;

public final class AudioFrameProcessor implements FrameProcessor {
    /**
     * Ten evenly spaced values (i+1)·π/11 for i = 0..9, from about 0.2856 up to about 2.856. reset
     * copies them into previousGains as the starting state.
     */
    public static final float[] angles;

    static {
        angles = new float[10];
        for (int i = 0; i < 10; i++) {
            angles[i] = (float) ((i + 1) * Math.PI / 11.0);
        }
    }

    public final CodecProfile mode;
    public final PitchDetector detector;
    public final PowerSpectrumEstimator history;
    public final double threshold;
    public final boolean enabled;
    public final double minLevel;
    public final double maxLevel;
    public final BoostMode boost;
    /**
     * Square of the default reference level. computeIndex multiplies the capped power estimate by
     * it.
     */
    public final double squaredScale;
    /**
     * Gains of the last processed frame, copied at the end of process and averaged with the new
     * gains for the V5 first half.
     */
    public final float[] previousGains;
    /**
     * Quantized fields for one frame. Each group of four holds two voicing flags, a pitch index
     * and a gain index: groups 0-3 and 4-7 in V5, only 0-3 otherwise. computeGains reads the band
     * indices from 8-17 in V5 and from 4-13 otherwise.
     */
    public final int[] indices;
    public final double[] filterOutput;
    public final float[] gains;
    public final float[] smoothedGains;
    /**
     * 257-entry buffers for bins 0..256. powerSpectrum holds the inverted estimate, and
     * correlation is passed to weightSpectrum and then summed per harmonic band.
     */
    public final double[] powerSpectrum;
    public final double[] correlation;
    public final float[] bufferA;
    public final float[] bufferB;
    /**
     * Activity of the V5 first half. Other profiles never write it, so it keeps the value reset
     * gave it.
     */
    public boolean active;
    public double lastLevel;

    public AudioFrameProcessor(CodecProfile mode, DecibelConstants settings) {
        this.mode = mode;
        detector = new PitchDetector(settings);
        history = new PowerSpectrumEstimator();
        threshold = settings.thresholdRatio;
        // Fixed to true, so isActive depends only on the detector state.
        enabled = true;
        ReferenceLevels levels = ReferenceLevels.DEFAULT;
        // Lower and upper bounds handed to LineSpectrum.stabilize in computeGains.
        minLevel = 25.0;
        maxLevel = 150.0;
        boost = BoostMode.NO_BOOST;
        double level = levels.level;
        squaredScale = level * level;
        previousGains = new float[10];
        indices = new int[18];
        filterOutput = new double[10];
        gains = new float[10];
        smoothedGains = new float[10];
        powerSpectrum = new double[257];
        correlation = new double[257];
        bufferA = new float[257];
        bufferB = new float[257];
        reset();
    }

    @Override
    public final void reset() {
        detector.reset();
        history.resetBuffers();
        // previousGains restarts from angles rather than zeros, so the first V5 frame averages its
        // gains with those values.
        System.arraycopy(angles, 0, previousGains, 0, 10);
        Arrays.fill(indices, 0);
        Arrays.fill(filterOutput, 0.0);
        Arrays.fill(gains, 0.0F);
        Arrays.fill(smoothedGains, 0.0F);
        Arrays.fill(powerSpectrum, 0.0);
        Arrays.fill(correlation, 0.0);
        Arrays.fill(bufferA, 0.0F);
        Arrays.fill(bufferB, 0.0F);
        lastLevel = 0.0;
        active = false;
    }

    @Override
    public final void process(short[] samples, byte[] encoded) {
        int i;
        if (mode == CodecProfile.V5) {
            analyzeFrame(samples, 0, 0, 1, 2, 3, false);
            // Read before the second analyzeFrame call runs the detector again, so lastLevel and
            // active describe the first half.
            lastLevel = detector.energy;
            active = isActive();
            analyzeFrame(samples, 160, 4, 5, 6, 7, true);

            boolean frameActive = isActive();
            if (frameActive) {
                detector.solveGain(threshold);
            }

            double[] midpoints = PsychoacousticTables.midpoints;
            PsychoacousticTables.quantizeSecondBands(detector.lastLpc, indices);

            // computeGains reads indices 8-17, so it runs only after quantizeSecondBands has
            // received the array.
            computeGains();
            if (frameActive) {
                double energy = detector.energy;
                boolean flag = indices[5] != 0;
                i = indices[6];
                // indices[5], the second voicing flag of this half, turns harmonic weighting on.
                // indices[6], its pitch index, picks the rampTable entry used as the fundamental.
                indices[7] = computeIndex(energy, gains, flag, i);
            }
            if (active) {
                for (int k = 0; k < 10; k++) {
                    double previousHalf = previousGains[k] * 0.5;
                    // Plain average of old and new gain, e.g. previous 0.4 and current 0.6 give
                    // 0.5.
                    float smoothed = (float) (gains[k] * 0.5 + previousHalf);
                    smoothedGains[k] = smoothed;
                }

                double level = lastLevel;
                boolean flag = indices[1] != 0;
                i = indices[2];
                indices[3] = computeIndex(level, smoothedGains, flag, i);
            }
        } else {
            analyzeFrame(samples, 0, 0, 1, 2, 3, true);
            boolean frameActive = isActive();

            if (frameActive) {
                detector.solveGain(threshold);
            }

            double[] midpoints = PsychoacousticTables.midpoints;
            PsychoacousticTables.quantizeFirstBands(detector.lastLpc, indices);
            computeGains();
            if (frameActive) {
                double energy = detector.energy;
                boolean flag = indices[1] != 0;
                i = indices[2];
                indices[3] = computeIndex(energy, gains, flag, i);
            }
        }

        // Saved in every profile, though only the V5 branch reads it on the next frame.
        System.arraycopy(gains, 0, previousGains, 0, 10);
        // Packing comes last, once every index slot for this frame is final.
        CodewordTables.packBits(mode, indices, encoded);
    }

    public final boolean isActive() {
        if (enabled) {
            PitchDetector detector = this.detector;
            // Example: threshold 2.0, gain 10 and energy 25 give 25 > 20, so the frame counts as
            // active. A silent detector never does.
            if (!detector.silent && detector.energy > threshold * detector.gain) {
                return true;
            }
        }

        return false;
    }

    public final int computeIndex(double level, float[] values, boolean flag, int variant) {
        PowerSpectrumEstimator history = this.history;
        // The power estimate is capped at 1.0E6, which bounds the divisor used below.
        double minInput = Math.min(history.estimatePower(values), 1.0E6);
        double[] spectrum = (double[]) history.powerSpectrum;
        int index = 0;
        // invert the spectrum and remember the bin holding its largest value
        for (int bin = 0; bin <= 256; bin++) {
            double inverse = 1.0 / spectrum[bin];
            powerSpectrum[bin] = inverse;
            // index never exceeds bin, so powerSpectrum[index] was already written during this
            // call, and ties keep the lower bin.
            if (inverse > powerSpectrum[index]) {
                index = bin;
            }
        }
        float[] steps = FloatLookupTables.rampTable;
        double peak = index * 0.01227184630308513;
        // When the peak bin lies below the first ramp step, the level is quantized directly
        // against linearGains, with no harmonic weighting.
        if (peak < steps[0]) {
            double[] linearGains = PsychoacousticTables.linearGains;
            return PsychoacousticTables.quantize2dArray(linearGains, 0, linearGains.length,
                    level / (minInput * squaredScale));
        }
        SpectrumMath.weightSpectrum(boost, flag, this.history, powerSpectrum, correlation, bufferA, bufferB);
        float stepValue = steps[variant];
        double fundamental;
        // Unvoiced input uses steps[0] and a fixed 79 harmonics. Voiced input takes π/fundamental
        // clamped to 1..80, so a fundamental of 0.2 gives 15.
        if (flag) {
            fundamental = stepValue;
        } else {
            fundamental = steps[0];
        }
        int harmonicCount;
        if (!flag) {
            harmonicCount = 79;
        } else {
            harmonicCount = (int) (Math.PI / fundamental);
            if (harmonicCount < 1) {
                harmonicCount = 1;
            }
            if (harmonicCount > 80) {
                harmonicCount = 80;
            }
        }
        // With a fundamental of 0.2 this is about 16.30 bins. Harmonic 1 then sums correlation
        // from floor(8.65) = 8 up to, but not including, floor(24.95) = 24, with ranges kept
        // inside 1..256.
        double binsPerHarmonic = 512.0 * fundamental / 6.283185307179586;
        double harmonicEnergy = 0.0;
        for (int harmonic = 1; harmonic <= harmonicCount; harmonic++) {
            // When flag is false harmonic 1 is skipped, so only harmonics 2..79 contribute.
            if (flag ? harmonic * fundamental >= 0.0 : harmonic >= 2) {
                double center = harmonic;
                int start = Math.max((int) Math.floor((center - 0.5) * binsPerHarmonic + 0.5), 1);
                int end = Math.min((int) Math.floor((center + 0.5) * binsPerHarmonic + 0.5), 256);
                for (; start < end; start++) {
                    harmonicEnergy += correlation[start];
                }
            }
        }
        double harmonicRatio = harmonicEnergy * 2.0 / SpectrumMath.total(correlation);
        // The harmonic share is twice the harmonic sum over the correlation total. Raising it to
        // at least 0.25 means a weak share can enlarge the scaled level at most fourfold compared
        // with a share of 1.
        double scaled = level / (Math.max(harmonicRatio, 0.25) * (minInput * squaredScale));
        double[] linearGains = PsychoacousticTables.linearGains;
        return PsychoacousticTables.quantize2dArray(linearGains, 0, linearGains.length, scaled);
    }

    public final void analyzeFrame(short[] samples, int offset, int indexA, int indexB, int indexC, int indexD, boolean flag) {
        PitchDetector detector = this.detector;
        // Two detector passes over the parts at offset and offset+80, each with its own voicing
        // slot. Only the second pass receives true and the caller's flag.
        detector.process(samples, offset, false, false);
        indices[indexA] = detector.isVoiced ? 1 : 0;
        detector.process(samples, offset + 80, true, flag);
        indices[indexB] = detector.isVoiced ? 1 : 0;
        // Pitch and gain come from the state after the second pass. A silent detector stores zero
        // in both slots.
        if (detector.silent) {
            indices[indexC] = 0;
            indices[indexD] = 0;
        } else {
            double[] midpoints = PsychoacousticTables.midpoints;
            indices[indexC] = PsychoacousticTables.quantize2dArray(midpoints, 0, midpoints.length, detector.pitchPeriod);
            double[] linearGains = PsychoacousticTables.linearGains;
            indices[indexD] = PsychoacousticTables.quantize2dArray(linearGains, 0, linearGains.length, detector.gain);
        }
    }

    public final void computeGains() {
        if (mode == CodecProfile.V5) {
            for (int band = 0; band < 10; band++) {
                // sampleSteps[band] gives the band's start in gainTable, and indices[band+8] is
                // the offset within it.
                int index = FloatLookupTables.sampleSteps[band] + indices[band + 8];
                double value = FloatLookupTables.gainTable[index];
                filterOutput[band] = value;
            }
        } else {
            // running sum of the per-band steps
            double sum = 0.0;
            for (int band = 0; band < 10; band++) {
                // levelTable has 32 entries per band, so band 2 with index 5 reads entry 69. Each
                // band's value builds on all earlier bands.
                sum += (double) FloatLookupTables.levelTable[band * 32 + indices[band + 4]];
                filterOutput[band] = sum;
            }
        }
        LineSpectrum.stabilize(filterOutput, minLevel, maxLevel);
        for (int i = 0; i < 10; i++) {
            double v = filterOutput[i];
            // Scaled by a fixed factor into float gains, which feed computeIndex and the next
            // frame's average.
            gains[i] = (float) (v * 7.853981633974483E-4);
        }
    }
}
