package unnamed;

import java.util.Arrays;

/**
 * Analyses one 256-sample frame: 129 FFT bins split into bands indexed 1..56, with three bands per
 * group in group slots 1..12.
 */
public final class LoudnessAnalyzer {

    public final FftProcessor transform;

    public double ratio;

    public final float[] window;

    public final float[] real;

    public final float[] imag;

    public final double[] power;

    public final int[] binIndex;

    public final int[] startIndex;

    public final int[] endIndex;

    public final float[] meanReal;

    public final float[] meanImag;

    public final double[] energy;

    public double floor;

    public final boolean[] flagsA;

    public final boolean[] flags;

    public final float[] output;

    public double loudnessScale;

    public int unusedCount;

    /** The best bin position findBestOffset found for the frame; analyze() fits the bands to it. */
    public int pitch;

    public LoudnessAnalyzer() {
        this.transform = new FftProcessor((byte) 0);
        // 256 real samples yield 129 bins (N/2 + 1). The band arrays have 57 slots and the group
        // arrays 13.
        this.window = new float[256];
        this.real = new float[129];
        this.imag = new float[129];
        this.power = new double[129];
        this.binIndex = new int[129];
        this.startIndex = new int[57];
        this.endIndex = new int[57];
        this.meanReal = new float[57];
        this.meanImag = new float[57];
        this.energy = new double[57];
        // Initial loudness floor. updateLoudness lowers it 1% per quieter frame, but never below
        // 20000.
        this.floor = 100000.0;
        this.flagsA = new boolean[13];
        this.flags = new boolean[13];
        this.output = new float[57];
    }

    /**
     * Updates the per-group flags. Each group covers three bands (the last group ends at
     * {@code lastBand}) and is flagged when its power-normalized residual is below a
     * threshold that decreases with the group index and scales with {@link #loudnessScale}.
     *
     * @param loudness     factor by which the threshold decreases per group
     * @param lastBand     last band of the final group
     * @param totalGroups  number of groups to process
     */
    public final void updateFlags(double loudness, int lastBand, int totalGroups) {
        boolean[] flags = this.flags;
        // Cleared on every call, so groups past totalGroups always read false.
        Arrays.fill(flags, 0, flags.length, false);

        int group = 1;
        while (group <= totalGroups) {
            // Group g covers bands 3g-2 to 3g; for example, group 2 is bands 4-6. The last group
            // runs to lastBand instead.
            int bandStart = group * 3 - 2;
            int loopEnd = group * 3;
            if (group == totalGroups) {
                loopEnd = lastBand;
            }

            int band = bandStart;
            double totalDistance = 0.0;
            double totalPower = 0.0;

            while (band <= loopEnd) {
                int binStart = startIndex[band];
                int binEnd = endIndex[band];
                int bin = binStart;
                while (bin < binEnd) {
                    totalDistance += binDistance(band, bin);
                    totalPower += power[bin];
                    bin++;
                }
                band++;
            }

            // Zero power gives 1.0. No threshold reaches that, since loudnessScale stays below 1,
            // so a silent group is never flagged.
            double avgDistance = totalPower > 0.0 ? totalDistance / totalPower : 1.0;

            double threshold;
            // When ratio exceeds 0.5, groups 2 and up get threshold 0. A residual is never
            // negative, so they cannot be flagged.
            if (!(ratio > 0.5) || group < 2) {
                double baseThreshold = flagsA[group] ? 0.5625 : 0.45;
                // Example: group 3 with loudness 1 gives decay 0.6192 and threshold 0.3808 * base
                // * scale.
                double decay = (group - 1) * 0.3096 * loudness;
                threshold = (1.0 - decay) * baseThreshold * loudnessScale;
            } else {
                threshold = 0.0;
            }

            flags[group] = avgDistance < threshold;

            group++;
        }
    }

    /**
     * Computes an RMS amplitude per band into {@code output[band]}. When the band's group
     * flag is set it is the square root of the band's power over its kernel energy,
     * otherwise the square root of the mean bin power scaled by the inverse of the first
     * kernel weight.
     *
     * @param totalBands   number of bands to process
     * @param totalGroups  number of processing groups (3 bands per group)
     */
    public final void computeRms(int totalBands, int totalGroups) {
        double parsevalScale = 1.0 / Table.kernel[0];
        float[] output = this.output;
        Arrays.fill(output, 0, output.length, 0.0F);

        int band = 1;
        while (band <= totalBands) {
            double magnitudeSum = 0.0;
            int bin = startIndex[band];
            while (bin < endIndex[band]) {
                magnitudeSum += power[bin];
                bin++;
            }

            // Integer division maps bands 1-3 to group 1 and bands 4-6 to group 2. Bands beyond
            // the last group reuse its flag.
            int group = Math.min((band + 2) / 3, totalGroups);
            int binCount = endIndex[band] - startIndex[band];

            double rms;
            if (flags[group]) {
                double bandEnergy = energy[band];
                // Zero energy or an empty band yields 0 rather than dividing by zero.
                rms = bandEnergy > 0.0 ? Math.sqrt(magnitudeSum / bandEnergy) : 0.0;
            } else {
                rms = binCount > 0 ? Math.sqrt(magnitudeSum / binCount) * parsevalScale : 0.0;
            }

            output[band] = (float) rms;
            band++;
        }
    }

    /**
     * Fits each band from {@code firstBand} to {@code lastBand}: records its FFT bin range
     * and the kernel-weighted projections of the real and imaginary spectrum onto it.
     *
     * @param sampleRate       scale that maps band positions to FFT bins
     * @param firstBand        index of first band to compute
     * @param lastBand         index of last band to compute (inclusive)
     */
    public final void computeBands(int sampleRate, int firstBand, int lastBand) {
        int band = firstBand;
        while (band <= lastBand) {
            int centerNeg = -(band * 2048);
            // Capping at 129 keeps the bin range inside the spectrum arrays.
            int start = Math.min(-Math.floorDiv(centerNeg + 1024, sampleRate), 129);
            int end = Math.min(-Math.floorDiv(centerNeg - 1024, sampleRate), 129);
            startIndex[band] = start;
            endIndex[band] = end;

            double freqSumRe = 0.0;
            double energySum = 0.0;
            double freqSumIm = 0.0;

            int bin = start;
            while (bin < end) {
                int freq = Math.floorDiv(((bin * 128 * sampleRate) - (262144 * band)) + sampleRate, sampleRate * 2);
                int abs = Math.abs(freq);
                // Kernel index is capped at 1024.
                int index = Math.min(abs, 1024);
                binIndex[bin] = index;

                double weight = Table.kernel[index];
                energySum += weight * weight;
                freqSumRe += real[bin] * weight;
                freqSumIm += imag[bin] * weight;
                bin++;
            }

            setBandStats(band, freqSumRe, freqSumIm, energySum);
            band++;
        }
    }

    /**
     * Tries ten candidate positions derived from the coarse offset and returns the one
     * whose bands leave the smallest total residual.
     *
     * @param coarseBinOffset  initial offset estimate
     * @return                 best candidate position
     */
    public final int findBestOffset(int coarseBinOffset) {
        // Tries candidates offset, offset+2, ..., offset+18, where offset = (coarse + 42) * 4 - 9.
        // Example: coarse 0 tests 159..177. A tie keeps the earlier candidate.
        RatioTables ratios = RatioTables.INSTANCE;
        int offset = coarseBinOffset + 42;
        offset = offset * 4 - 9;

        double bestEnergy = Double.POSITIVE_INFINITY;
        int bestOffset = offset;

        int candidate = 0;
        while (candidate < 10) {
            int binPosition = candidate * 2 + offset;

            int lowerBound = Math.floorDiv(Math.floorDiv((binPosition * 4627) - 40000, 80000) * 2048, binPosition);

            int start = 1;
            while (start < 56 && -Math.floorDiv(-((start * 2048) + 1024), binPosition) <= 50) {
                start++;
            }

            int end = start;
            while (end < 56 && -Math.floorDiv(-(((end + 1) * 2048) - 1024), binPosition) <= lowerBound) {
                end++;
            }

            // Overwrites the band arrays. After the loop they hold the tenth candidate's fit, not
            // the winner's.
            computeBands(binPosition, start, end);

            double totalDist = 0.0;
            int band = start;
            while (band <= end) {
                // Only bins from 50 up to lowerBound add to the residual.
                int binRangeStart = Math.max(startIndex[band], 50);
                int binRangeEnd = Math.min(endIndex[band], lowerBound + 1);
                for (int bin = binRangeStart; bin < binRangeEnd; bin++) {
                    totalDist += binDistance(band, bin);
                }
                band++;
            }

            if (totalDist < bestEnergy) {
                bestEnergy = totalDist;
                bestOffset = binPosition;
            }

            candidate++;
        }

        return bestOffset;
    }

    /**
     * Squared residual between an FFT bin and the band's fitted kernel-weighted mean.
     *
     * @param bandIndex  band index (0-56)
     * @param binIndex   linear FFT bin index (0-128)
     * @return           squared residual
     */
    public final double binDistance(int bandIndex, int binIndex) {
        // Relies on computeBands having filled binIndex for this bin.
        float weight = Table.kernel[this.binIndex[binIndex]];

        double diffRe = real[binIndex] - meanReal[bandIndex] * weight;
        double diffIm = imag[binIndex] - meanImag[bandIndex] * weight;

        return diffIm * diffIm + diffRe * diffRe;
    }

    /**
     * Normalizes band statistics by total energy and stores the result.
     * If energy is positive, divides the raw means by energy; otherwise zeros the band.
     *
     * @param bandIndex  band index (0-56)
     */
    public final void setBandStats(int bandIndex, double sumRe, double sumIm, double energy) {
        // With zero energy the means are zero, so binDistance returns the bin's plain power.
        this.energy[bandIndex] = energy;
        if (energy > 0.0) {
            meanReal[bandIndex] = (float)(sumRe / energy);
            meanImag[bandIndex] = (float)(sumIm / energy);
        } else {
            meanReal[bandIndex] = 0.0f;
            meanImag[bandIndex] = 0.0f;
        }
    }

    /**
     * Loads a windowed frame from the sample buffer into the FFT work area.
     * Applies a 221-point window centered at {@code sampleIndex} with 256-point
     * circular wraparound, then computes real/imaginary FFT components and power spectrum.
     *
     * @param buffer       sample buffer containing the audio data
     * @param sampleIndex  center sample position for the window
     */
    public final void loadFrame(SampleBuffer buffer, int sampleIndex) {
        float[] window = this.window;
        // Zeroed first because only 221 of the 256 slots are written.
        Arrays.fill(window, 0, window.length, 0.0f);

        float[] samples = buffer.samplesLeft;
        float[] windowTable = CodecWindows.WINDOW;
        for (int i = -110; i <= 110; i++) {
            // The sample buffer is read as a 1024-entry ring. Offsets -110..-1 land at window
            // slots 146..255, so the frame is centered on slot 0.
            int wrappedBuf = sampleIndex + i & 1023;
            int wrappedWin = i & 255;
            window[wrappedWin] = samples[wrappedBuf] * windowTable[i + 110];
        }

        transform.realFft(window, real, imag);

        for (int i = 0; i < 129; i++) {
            double re = real[i];
            double im = imag[i];
            power[i] = im * im + re * re;
        }
    }

    /**
     * Updates the running loudness floor and derives the per-frame loudness scale.
     * The floor moves halfway toward a louder frame and 1% toward a quieter one, never
     * below 20000. The scale is used by {@code updateFlags} to adjust its thresholds.
     */
    public final void updateLoudness() {
        int i = 0;
        double lowEnergy = 0.0;

        while (i < 64) {
            lowEnergy += power[i];
            i++;
        }

        double highEnergy = 0.0;
        while (i < 129) {
            highEnergy += power[i];
            i++;
        }

        // Both band energies are divided by the first kernel weight squared.
        double q = Table.kernel[0];
        double qSquared = q * q;
        double scaledLow = lowEnergy / qSquared;
        double scaledHigh = highEnergy / qSquared;
        double total = scaledLow + scaledHigh;

        double floorDecay;
        // Example with floor 100000: total 300000 gives a floor of 200000, and total 0 gives
        // 99000.
        if (total > floor) {
            floorDecay = 0.5 * total + floor * 0.5;
        } else {
            double decayed = total * 0.01 + floor * 0.99;
            floorDecay = decayed > 20000.0 ? decayed : 20000.0;
        }
        floor = floorDecay;

        // Scale = (total + 0.0025 floor) / (total + 0.01 floor). It is 0.25 for a silent frame and
        // approaches 1 for loud ones.
        double noiseRatio = 0.0025 * floor + total;
        double floorRatio = floor * 0.01 + total;
        double baseScale = noiseRatio / floorRatio;

        // If low-band energy is under five times the high-band energy, the scale is cut by the
        // square root of that ratio. Equal energies give a factor of about 0.447.
        if (scaledLow >= scaledHigh * 5.0) {
            loudnessScale = baseScale;
        } else {
            double ratio = scaledLow / (scaledHigh * 5.0);
            loudnessScale = baseScale * Math.sqrt(ratio);
        }
    }

    /**
     * Fits the bands under the spectrum to {@link #pitch}, updates the loudness scale, then the
     * group flags and the per-band RMS. Three bands make a group; at most 12 groups.
     */
    public final void analyze() {
        int position = this.pitch;
        int lastBand = Math.max(1, Math.min(56, (position * 128) / 2048));
        int totalGroups = Math.min(12, (lastBand + 2) / 3);
        computeBands(position, 1, lastBand);
        updateLoudness();
        updateFlags(1.0, lastBand, totalGroups);
        computeRms(lastBand, totalGroups);
    }
}
