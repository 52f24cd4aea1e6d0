/*
 * Analyses 80-sample frames of 16-bit audio. It keeps a 320-sample history, windows 279 of those
 * samples and treats the frame as silent when their energy is low. Otherwise it estimates a pitch
 * period, classifies the frame as voiced or not, and can derive ten prediction coefficients and
 * their line-spectral roots. Pitch starts from the spectrum of a decimated, leaky-differenced
 * squared-signal envelope held in the ResampleFilter. It is then refined against harmonic power in
 * the 512-point spectrum of the windowed frame. Between calls it carries the history, the envelope
 * filter, the previous pitch bin (filter.phase) and the previous voicing decision. computeLsp
 * needs workspace filled by a Levinson–Durbin pass, which process or solveGain runs first.
 */
package unnamed;

import java.util.Arrays;

public final class PitchDetector {

    /**
     * Supplies the two voicing thresholds; the previous frame's decision picks which one applies.
     */
    public final DecibelConstants settings;

    /**
     * Envelope filter state and scratch: last squared sample (ratio), filter output (offset), FIR
     * history (taps), 64 decimated values (frameBuffer), previous pitch bin (phase) and envelope
     * FFT buffers.
     */
    public final ResampleFilter analysisState;
    public final FftProcessor fftEngine;
    /**
     * Runs Levinson–Durbin and also lends its owner, state and pending arrays as scratch storage
     * to computeLsp and solveGain.
     */
    public final UpdateController levinson;

    /**
     * Four frames of 80 samples, oldest first; each process call shifts one new frame in.
     */
    public final float[] inputBuffer;

    /**
     * Previous frame's voicing decision, which selects the threshold used for the next frame.
     */
    public boolean wasVoiced;

    /**
     * Last complete set of ten ascending roots on the 0–4000 scale; it is kept when a root search
     * fails.
     */
    public final double[] lpcTable;
    public boolean silent;
    /**
     * Output copy: lpcTable after computeLsp, or the evenly spaced defaults for a silent frame
     * when LSFs are requested.
     */
    public final double[] lastLpc;
    public boolean isVoiced;

    public final float[] windowedInput;
    public final float[] paddedFrame;
    public final float[] spectrumRe;
    public final float[] spectrumIm;
    /**
     * Squared magnitude of bins 0..256 of the 512-point spectrum, read by harmonicPower and the
     * voicing test.
     */
    public final double[] powerSpectrum;

    /**
     * Sum of squares of the windowed frame, which is also autocorrelation lag 0.
     */
    public double energy;
    public final double[] autocorrelation;
    /**
     * Eleven prediction coefficients written by Levinson–Durbin, index 0 included; computeLsp
     * reads them.
     */
    public final double[] workspace;
    public final double[] scaledAutocorr;
    public final double[] roots;

    public final static float[] hannWindowF;
    public final static float[] cosTable;
    public final static double[] decayPowers;
    public final static double[] harmonicMultiples;
    public final static double baseCoefficient;

    public double gain;
    /**
     * Holds an angular frequency 2π/period in radians per sample, not a period; for example, a
     * period of 80 gives about 0.0785.
     */
    public float pitchPeriod;

    /**
     * 279-point Hann window, zero at both ends and centred on sample 139.
     */
    public final static double[] hannWindow;

    static {
        double sum;
        int i;
        
        hannWindow = new double[279];
        
        // The denominator 278 makes samples 0 and 278 zero and sample 139 the peak.
        for(i = 0; i < 279; ++i) {
            hannWindow[i] = 0.5 - StrictMath.cos(6.283185307179586 * (double)i / 278.0) * 0.5;
        }
        
        sum = 0.0;
        
        for(i = 0; i < 279; ++i) {
            double value = hannWindow[i];
            sum += value * value;
        }
        
        // Scales the window so its squares sum to 1/512. A constant input of amplitude A then
        // yields energy A²/512, so the 0.01 silence limit means |A| ≤ about 2.26.
        sum = StrictMath.sqrt(1.0 / (sum * 512.0));
        
        for(i = 0; i < 279; ++i) {
            hannWindow[i] *= sum;
        }
        
        hannWindowF = new float[279];
        
        for(i = 0; i < 279; ++i) {
            hannWindowF[i] = (float)hannWindow[i];
        }
        
        cosTable = new float[257];
        
        // Response of the centred window at bin offset i of a 512-point transform. It is real
        // because the window is symmetric about 139; process uses it as the expected shape of a
        // harmonic peak.
        for(i = 0; i < 257; ++i) {
            sum = 0.0;
            
            for(int k = 0; k < 279; ++k) {
                double weight = hannWindow[k];
                sum += StrictMath.cos(6.283185307179586 * (double)i * (double)(k - 139) / 512.0) * weight;
            }
            
            cosTable[i] = (float)sum;
        }
        
        decayPowers = new double[11];
        
        // 0.994^i, multiplied onto coefficient i before the root search.
        for(i = 0; i < 11; ++i) {
            decayPowers[i] = StrictMath.pow(0.994, i);
        }
        
        harmonicMultiples = new double[10];
        
        // Evenly spaced defaults (i+1)·4000/11, from about 363.6 to 3636.4, used when no roots
        // have been found.
        for(i = 0; i < 10; ++i) {
            int index = i + 1;
            harmonicMultiples[i] = (double)index * 363.6363636363636;
        }
        
        // Lower bound that solveGain keeps the gain at or above.
        baseCoefficient = FloatLookupTables.dbTable[0];
    }

    public PitchDetector(DecibelConstants settings) {
        this.settings = settings;
        this.analysisState = new ResampleFilter(settings);
        this.fftEngine = new FftProcessor((byte)1);
        this.levinson = new UpdateController((byte)5);
        this.inputBuffer = new float[320];
        this.lpcTable = new double[10];
        this.silent = true;
        this.lastLpc = new double[10];
        this.windowedInput = new float[279];
        this.paddedFrame = new float[512];
        this.spectrumRe = new float[257];
        this.spectrumIm = new float[257];
        this.powerSpectrum = new double[257];
        this.autocorrelation = new double[11];
        this.workspace = new double[11];
        this.scaledAutocorr = new double[11];
        this.roots = new double[10];
        // Installs the default root table and the silent state, so the first frame starts from a
        // known state.
        this.reset();
    }

    /**
     * Turns the eleven coefficients in workspace into ten ascending roots in (0, π), alternating
     * between the sum and difference polynomials. It stores them scaled by 4000/π in lpcTable and
     * lastLpc. If fewer than ten roots are bracketed, lpcTable keeps its previous contents.
     */
    public final void computeLsp() {
        int index;
        // Weights coefficient i by 0.994^i into a separate array, so workspace itself is left
        // unchanged.
        for(index = 0; index <= 10; ++index) {
            this.scaledAutocorr[index] = this.workspace[index] * decayPowers[index];
        }

        // Scratch arrays owned by levinson; each must hold at least six entries.
        UpdateController levinson = this.levinson;
        double[] diffPoly = (double[])levinson.owner;
        double[] sumPoly = (double[])levinson.state;
        double[] scaled = this.scaledAutocorr;
        double[] roots = this.roots;

        // 由系数构造和/差多项式
        double sum = 0.0;
        double diff = 0.0;
        // Recurrences: sum_i = a_i + a_{11−i} − sum_{i−1} and diff_i = diff_{i−1} + a_i −
        // a_{11−i}, with the tail taken as 0 for i = 0. This gives six values per polynomial.
        for(index = 0; index <= 5; ++index) {
            double head = scaled[index];
            double tail;
            if(index == 0) {
                tail = 0.0;
            } else {
                tail = scaled[11 - index];
            }

            sum = head + tail - sum;
            diff += head - tail;
            sumPoly[index] = sum;
            diffPoly[index] = diff;
        }

        // 交替在两个多项式上扫描符号变化，再用二分法细化根
        int found = 0;
        // lower carries over between roots, so each search starts at the previous root and the
        // roots come out ascending, alternating sum, difference, sum and so on.
        double lower = 0.0;
        for(; found < 10; ++found) {
            double[] poly;
            if(found % 2 == 0) {
                poly = sumPoly;
            } else {
                poly = diffPoly;
            }

            double lowerValue = UpdateController.clenshawEval(poly, lower);
            double upper = 0.0;
            boolean bracketed = false;

            // Grid step is π/512. Scanning resumes at the first grid point after lower and stops
            // at π (step 512); for example, lower = 0.5 starts at step 82.
            for(int step = (int)(lower / 0.006135923151542565) + 1; step <= 512 && !bracketed; ++step) {
                double x = (double)step * 0.006135923151542565;
                double value = UpdateController.clenshawEval(poly, x);
                // A sign change between the last value and this one brackets a root in [lower, x];
                // zero counts as positive.
                if((value >= 0.0) != (lowerValue >= 0.0)) {
                    upper = x;
                    bracketed = true;
                } else {
                    lower = x;
                    lowerValue = value;
                }
            }

            // No sign change up to π: stop, leaving found below 10.
            if(!bracketed) {
                break;
            }

            // Twenty halvings shrink the bracket from π/512 to about 5.9e-9.
            for(int iteration = 0; iteration < 20; ++iteration) {
                double mid = (lower + upper) / 2.0;
                double midValue = UpdateController.clenshawEval(poly, mid);
                if((midValue >= 0.0) == (lowerValue >= 0.0)) {
                    lower = mid;
                    lowerValue = midValue;
                } else {
                    upper = mid;
                }
            }

            // The midpoint is both the stored root and the start of the next search.
            lower = (lower + upper) / 2.0;
            roots[found] = lower;
        }

        double[] table = this.lpcTable;
        // Only a full set replaces the table. 1273.24 = 4000/π maps a root in [0, π] to [0, 4000],
        // the same scale as harmonicMultiples.
        if(found == 10) {
            for(int k = 0; k < 10; ++k) {
                table[k] = roots[k] * 1273.2395447351628;
            }
        }

        // lastLpc is refreshed even after a failed search, in which case it repeats the previous
        // table.
        System.arraycopy(table, 0, this.lastLpc, 0, 10);
    }

    /**
     * Sums powerSpectrum at the bin nearest each multiple of 512/period, for harmonics up to
     * period/2. For example, period 40 gives 20 harmonics at bins 13, 26, ..., 256, and period 41
     * gives bins 12, 25, ..., 250.
     */
    public final double harmonicPower(double period) {
        int count = (int)Math.floor(period / 2.0);
        double total = 0.0;

        for(int harmonic = 1; harmonic <= count; ++harmonic) {
            int bin = (int)Math.floor((double)(harmonic * 512) / period + 0.5);
            if(bin <= 256) {
                total += this.powerSpectrum[bin];
            }
        }

        return total;
    }

    /**
     * Recomputes gain and roots from the stored autocorrelation, which only process fills (reset
     * zeroes it). When energy/scale reaches baseCoefficient, it is passed as levinsonDurbin's
     * third argument. Otherwise r[0] is raised until the plain recursion's gain reaches the floor.
     */
    public final void solveGain(double scale) {
        double ratio = this.energy / scale;
        double floor = baseCoefficient;
        double[] coefficients = this.workspace;
        double[] autocorr = this.autocorrelation;
        UpdateController levinson = this.levinson;
        double result;
        if(ratio >= floor) {
            result = levinson.levinsonDurbin(autocorr, coefficients, ratio);
        } else {
            double[] scratch = (double[])levinson.pending;
            result = autocorr[0];
            // If r[0] is not above the floor (including NaN), the trivial predictor 1, 0, ..., 0
            // is used and r[0] is returned as the gain.
            if(!(result > floor)) {
                Arrays.fill(coefficients, 0, coefficients.length, 0.0);
                coefficients[0] = 1.0;
            } else {
                // The unmodified recursion is tried first; r[0] is raised only when its gain falls
                // below the floor.
                double plain = levinson.levinsonDurbin(autocorr, coefficients, 0.0);
                if(plain >= floor) {
                    result = plain;
                } else {
                    // 二分搜索对 r[0] 的放大系数，使增益不低于下限
                    System.arraycopy(autocorr, 0, scratch, 0, 11);
                    // factor = 1 + mid runs from 1 to r0/(r0 − floor); for example, r0 = 2 and
                    // floor = 1 give factor in [1, 2].
                    double high = floor / (result - floor);
                    double low = 0.0;

                    for(int iteration = 0; iteration < 40; ++iteration) {
                        double mid = (low + high) / 2.0;
                        double factor = mid + 1.0;
                        scratch[0] = result * factor;
                        // Dividing by factor undoes the scaling of r[0] before comparing with the
                        // floor.
                        if(levinson.levinsonDurbin(scratch, coefficients, 0.0) / factor < floor) {
                            low = mid;
                        } else {
                            high = mid;
                        }
                    }

                    // The high end is used because its side of the bracket is the one not found
                    // below the floor; after 40 halvings the two ends differ by range/2^40.
                    double factor = high + 1.0;
                    scratch[0] = result * factor;
                    result = levinson.levinsonDurbin(scratch, coefficients, 0.0) / factor;
                }
            }
        }

        // computeLsp then reads the coefficients just written to workspace.
        this.gain = result;
        this.computeLsp();
    }

    /**
     * Clears all per-stream state: history, envelope filter, previous pitch bin, voicing and every
     * work buffer. lpcTable receives the evenly spaced defaults while lastLpc is zeroed.
     */
    public final void reset() {
        Bytes.fillFloats(this.inputBuffer, 0.0F);
        ResampleFilter filter = this.analysisState;
        filter.ratio = 0.0;
        filter.offset = 0.0;
        double[] doubles = filter.taps;
        Arrays.fill(doubles, 0, doubles.length, 0.0);
        float[] floats = filter.frameBuffer;
        Arrays.fill(floats, 0, floats.length, 0.0F);
        // Phase 0 means there is no previous pitch bin, which disables the tolerance halving in
        // process.
        filter.phase = 0;
        floats = filter.outBuffer;
        Arrays.fill(floats, 0, floats.length, 0.0F);
        floats = filter.inBuffer;
        Arrays.fill(floats, 0, floats.length, 0.0F);
        floats = filter.prevBuffer;
        Arrays.fill(floats, 0, floats.length, 0.0F);
        double[] ratios = filter.ratioTable;
        Arrays.fill(ratios, 0, ratios.length, 0.0);
        this.wasVoiced = false;
        System.arraycopy(harmonicMultiples, 0, this.lpcTable, 0, 10);
        this.silent = true;
        this.isVoiced = false;
        this.energy = 0.0;
        this.pitchPeriod = 0.0F;
        this.gain = 0.0;
        Bytes.fillDoubles(this.lastLpc, 0.0);
        Bytes.fillFloats(this.windowedInput, 0.0F);
        Bytes.fillFloats(this.paddedFrame, 0.0F);
        Bytes.fillFloats(this.spectrumRe, 0.0F);
        Bytes.fillFloats(this.spectrumIm, 0.0F);
        Bytes.fillDoubles(this.powerSpectrum, 0.0);
        Bytes.fillDoubles(this.autocorrelation, 0.0);
        Bytes.fillDoubles(this.workspace, 0.0);
        Bytes.fillDoubles(this.scaledAutocorr, 0.0);
        Bytes.fillDoubles(this.roots, 0.0);
    }

    /**
     * 分析一帧音频数据。
     * @param samples 原始 16 位音频数据。
     * @param offset 数据起始位置。
     * @param computeLpc 是否计算 LPC 系数。
     * @param computeLsf 是否计算 LSF 系数。
     */
    public final void process(short[] samples, int offset, boolean computeLpc, boolean computeLsf) {
        int i;
        
        // 输入缓冲区滑动窗口
        float[] buffer = this.inputBuffer;
        // The oldest 80 samples are dropped and the new frame lands at 240..319, so samples must
        // hold offset + 80 values.
        System.arraycopy(buffer, 80, buffer, 0, 240);
        for (i = 0; i < 80; ++i) {
            buffer[i + 240] = samples[offset + i];
        }

        // 重采样处理
        ResampleFilter filter = this.analysisState;
        float[] sincTable = filter.frameBuffer;
        double[] taps = filter.taps;
        
        // The 80 new filter outputs go to taps[47..126], after 47 values retained from the
        // previous call.
        for (i = 0; i < 80; ++i) {
            double val = (double)buffer[i + 240];
            double sq = val * val;
            double diff = sq - filter.ratio;
            // Computes y = 0.95·y + x² − x_prev², where ratio holds the previous squared
            // sample.
            double update = filter.offset * 0.95 + diff;
            filter.ratio = sq;
            filter.offset = update;
            taps[i + 47] = filter.offset;
        }
        
        // frameBuffer holds the last 64 decimated values. The oldest 16 are dropped here.
        System.arraycopy(sincTable, 16, sincTable, 0, 48);

        // 每 5 个样本取一个输出
        int outIndex = 0;
        // i = 4, 9, ..., 79 gives 16 outputs, one per five inputs. Each is a 48-tap FIR over
        // taps[i..i+47], so early outputs reach into the retained history.
        for (i = 4; i < 80; i += 5) {
            double sum = 0.0;
            for (int j = 0; j < 48; ++j) {
                sum += (double)ResampleFilter.sincWindow[j] * taps[(i + 47) - j];
            }
            sincTable[outIndex + 48] = (float)sum;
            outIndex++;
        }
        
        // Keeps the last 47 filter outputs (taps[80..126]) as history for the next call's FIR.
        System.arraycopy(taps, 80, taps, 0, 48 - 1);

        double energy = 0.0;

        // 加窗处理
        float[] windowedInput = this.windowedInput;
        // Windows history samples 21..299, so the newest 20 samples are not yet part of this
        // analysis.
        for (i = 0; i < 279; ++i) {
            double val = windowedInput[i] = buffer[i + 21] * hannWindowF[i];
            energy += val * val;
        }
        this.energy = energy;

        // 检查静音
        boolean silent = energy <= 0.01;
        this.silent = silent;
        
        // Returning here skips pitch and LPC work, so filter.phase keeps the last pitch bin,
        // and autocorrelation and workspace keep their previous values.
        if (silent) {
            this.isVoiced = false;
            this.wasVoiced = false;
            this.gain = 0.0;
            // Only lastLpc returns to the defaults; lpcTable keeps the last roots found.
            if (computeLsf) {
                System.arraycopy(harmonicMultiples, 0, this.lastLpc, 0, 10);
            }
            return;
        }

        // 音调周期检测
        float[] paddedFrame = this.paddedFrame;
        // Zeroing is needed because only 279 of the 512 entries are written below.
        Bytes.fillFloats(paddedFrame, 0.0F);
        // Rotates the frame so window sample 139 lands at index 0 (i ≥ 139 goes to 0..139, i < 139
        // goes to 373..511), matching the centring assumed by cosTable.
        for (i = 0; i < 279; ++i) {
            int idx = i - 139;
            if (idx < 0) idx = i + 373;
            paddedFrame[idx] = windowedInput[i];
        }

        // 计算 FFT
        FftProcessor fftEngine = this.fftEngine;
        float[] re = this.spectrumRe;
        float[] im = this.spectrumIm;
        // 512-point real FFT; bins 0..256 are read afterwards.
        fftEngine.realFft(paddedFrame, re, im);

        double[] power = this.powerSpectrum;
        for (i = 0; i <= 256; ++i) {
            double r = (double)re[i];
            double m = (double)im[i];
            power[i] = r * r + m * m;
        }

        // 由能量包络的频谱峰值估计基频
        float[] cepStream = filter.prevBuffer;
        float[] cepSpec = filter.inBuffer;
        float[] cepPad = filter.outBuffer;
        double[] cepVals = filter.ratioTable;
        
        // Envelope transform input: 64 decimated values under ResampleFilter's window, zero-padded
        // to the buffer length.
        Arrays.fill(cepPad, 0, cepPad.length, 0.0F);
        for (i = 0; i < 64; ++i) {
            cepPad[i] = (float)((double)filter.frameBuffer[i] * (double)ResampleFilter.hannWindow[i]);
        }
        
        filter.scratch.realFft(cepPad, cepSpec, cepStream);
        for (i = 0; i <= 256; ++i) {
            double rc = (double)cepSpec[i];
            double ic = (double)cepStream[i];
            cepVals[i] = ic * ic + rc * rc;
        }

        // Finds the strongest envelope bin in 16..128; ties keep the lower bin.
        int bestPeak = 16;
        for (i = 16 + 1; i <= 128; ++i) {
            if (cepVals[i] > cepVals[bestPeak]) bestPeak = i;
        }
        
        double threshold = cepVals[bestPeak] * 0.5;
        // Tolerance around the previous frame's pitch bin is 20% of it, rounded down; for example,
        // bin 40 gives ±8.
        int neighbors = (int)Math.floor((double)filter.phase * 0.2);
        int bestPitchBin = bestPeak;
        
        // Looks for a subharmonic near bestPeak/i for i = 2..8, stopping once the centre drops
        // below bin 16. Later divisors overwrite earlier ones, so the lowest qualifying bin wins.
        // For example, bestPeak 90 checks centres 45, 30, 23 and 18, then stops at 15.
        for (i = 2; i <= 8; ++i) {
            int searchCenter = (int)Math.floor((double)bestPeak / (double)i + 0.5);
            if (searchCenter < (256 / 16)) break;
            
            int searchStart = Math.max(searchCenter - 4, (256 / 16));
            int searchEnd = Math.min(searchCenter + 4, 128);
            int maxIdx = 0;
            
            for (int j = searchStart; j <= searchEnd; ++j) {
                // Accepts a local maximum (ties allowed); neighbours stay within bins 15..129, and
                // maxIdx 0 means none was found.
                if (cepVals[j] >= cepVals[j - 1] && cepVals[j] >= cepVals[j + 1] && 
                    (maxIdx == 0 || cepVals[j] > cepVals[maxIdx])) {
                    maxIdx = j;
                }
            }
            
            if (maxIdx > 0) {
                double currentThreshold = threshold;
                // Near the previous pitch bin, half as much power suffices, which favours keeping
                // the earlier pitch.
                if (filter.phase > 0 && Math.abs(maxIdx - filter.phase) <= neighbors) {
                    currentThreshold *= 0.5;
                }
                if (cepVals[maxIdx] > currentThreshold) {
                    bestPitchBin = maxIdx;
                }
            }
        }
        
        // Remembered for the next frame's tolerance check.
        filter.phase = bestPitchBin;

        // 细化音调周期
        double sampleRate = 2560.0 / (double)bestPitchBin;
        double minPeriod = 20.0;
        double maxPeriod = 160.0;
        double finalPeriod = 0.0;
        double maxHarmonicPower = -1.0;

        // Coarse search over integer offsets −5..+5, each clamped to [20, 160] and scored by
        // harmonicPower; the first highest score wins.
        for (int s = -5; s <= 5; ++s) {
            double val = Math.min(Math.max(s + sampleRate, minPeriod), maxPeriod);
            double p = harmonicPower(val);
            if (p > maxHarmonicPower) {
                finalPeriod = val;
                maxHarmonicPower = p;
            }
        }
        
        sampleRate = finalPeriod;
        double stepSize = 0.25;
        maxPeriod = -1.0;
        
        // Fine search in quarter-sample steps within ±1 of the coarse result; maxPeriod is reused
        // to hold the best score.
        for (i = -4; i <= 4; ++i) {
            double val = Math.min(Math.max((double)i * stepSize + sampleRate, minPeriod), 160.0);
            double p = harmonicPower(val);
            if (p > maxPeriod) {
                finalPeriod = val;
                maxPeriod = p;
            }
        }
        
        this.pitchPeriod = (float)(Math.PI * 2.0 / finalPeriod);

        // 谐波能量与残差能量
        int harmonicMax = (int)Math.floor(Math.PI / this.pitchPeriod);
        int targetHarmonicCount = (int)Math.floor((double)harmonicMax / 4.0 + 0.5);
        targetHarmonicCount = Math.max(1, (int)Math.floor(0.5 + (double)targetHarmonicCount));
        
        // Harmonic spacing in bins is 512/period. For example, period 80 gives 6.4, so harmonic 1
        // is centred on bin 6 and its band ends before bin 10.
        double frequencyMultiplier = ((double)this.pitchPeriod * 512.0) / (Math.PI * 2.0);
        double harmonicSignalPower = 0.0;
        double harmonicNoisePower = 0.0;

        for (i = 1; i <= targetHarmonicCount; ++i) {
            double harmonicIndex = (double)i;
            int start = Math.max((int)Math.floor(MixUtils.mapRange(harmonicIndex, 0.5, frequencyMultiplier, 0.5)), 1);
            int end = Math.min((int)Math.floor((harmonicIndex + 0.5) * frequencyMultiplier + 0.5), 256);
            int center = (int)Math.floor(harmonicIndex * frequencyMultiplier + 0.5);
            
            double windowWeightSum = 0.0;
            double weightedReSum = 0.0;
            double weightedImSum = 0.0;
            double harmonicPowerSum = 0.0;
            
            // cosTable gives the window's response at each offset from the centre bin, so these
            // sums form a least-squares fit of one window-shaped peak.
            for (int k = start; k < end; ++k) {
                double weight = (double)cosTable[Math.abs(k - center)];
                weightedReSum += (double)re[k] * weight;
                weightedImSum += (double)im[k] * weight;
                windowWeightSum += weight * weight;
                harmonicPowerSum += power[k];
            }
            
            // The fitted complex amplitude is Σ X·w / Σ w²; an empty band gives zero.
            double avgRe = (windowWeightSum > 0.0) ? weightedReSum / windowWeightSum : 0.0;
            double avgIm = (windowWeightSum > 0.0) ? weightedImSum / windowWeightSum : 0.0;
            double noisePowerSum = 0.0;
            
            // Residual power after removing the fitted peak counts as noise, while the band's
            // whole power counts as signal.
            for (int k = start; k < end; ++k) {
                double weight = (double)cosTable[Math.abs(k - center)];
                double noiseRe = (double)re[k] - avgRe * weight;
                double noiseIm = (double)im[k] - weight * avgIm;
                noisePowerSum += noiseRe * noiseRe + noiseIm * noiseIm;
            }
            
            harmonicSignalPower += harmonicPowerSum;
            harmonicNoisePower += noisePowerSum;
        }

        // Hysteresis: the threshold depends on the previous frame's decision.
        double threshold2 = this.wasVoiced ? this.settings.voicedThreshold : this.settings.unvoicedThreshold;
        // With no residual at all, any band power counts as voiced.
        boolean finalVoiced = (harmonicNoisePower > 0.0) 
                ? (harmonicSignalPower / harmonicNoisePower > threshold2) 
                : (harmonicSignalPower > 0.0);
                
        this.isVoiced = finalVoiced;
        this.wasVoiced = finalVoiced;

        // LPC 系数计算
        if (computeLpc) {
            energy = this.energy;
            double[] r = this.autocorrelation;
            // Lag 0 reuses the energy already summed above.
            r[0] = energy;
            
            for (int lag = 1; lag <= 10; ++lag) {
                double rSum = 0.0;
                // Lags 1..10 over the 279 windowed samples, without circular wrap.
                for (i = 0; i < (279 - lag); ++i) {
                    rSum += (double)windowedInput[i] * (double)windowedInput[i + lag];
                }
                r[lag] = rSum;
            }
            
            // Fills workspace with the coefficients that computeLsp reads next, so computeLsf has
            // effect here only together with computeLpc.
            this.gain = this.levinson.levinsonDurbin(r, this.workspace, 0.0);
            
            // 计算 LSP 系数
            if (computeLsf) {
                this.computeLsp();
            }
        }
    }
}
