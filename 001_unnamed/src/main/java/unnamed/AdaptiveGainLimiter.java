/*
 * Automatic gain control applied in place to 16-bit PCM buffers. Each call records the buffer's
 * peak in a 25-slot ring and, unless the signal is quiet, eases the stored gain toward targetLevel
 * over the loudest recent peak. The gain actually applied is capped so this buffer's peak stays
 * near 22000, and it ramps from the previous buffer's gain.
 */
package unnamed;

import java.util.Arrays;

public final class AdaptiveGainLimiter {
   public final float maxGain;
   public final float targetLevel;
   /**
    * Holds per-buffer peaks; historyIndex is the next slot to overwrite and wraps at 25.
    */
   public final int[] peakHistory = new int[25];
   public int historyIndex;
   public float gain;
   public float appliedGain;
   public boolean limiting;

   public AdaptiveGainLimiter(float maxGain, float targetLevel) {
      this.maxGain = maxGain;
      this.targetLevel = targetLevel;
      this.gain = 1.0F;
      this.appliedGain = 1.0F;
   }

   public final int process(short[] samples) {
      return this.processSamples(samples, samples.length);
   }

   public final int processSamples(short[] samples, int count) {
      int index = 0;
      double sumOfSquares = 0.0;
      int peak = 0;

      for (int i = 0; i < count; i++) {
         short sample = samples[i];
         int magnitude;
         if (sample < 0) {
            magnitude = -sample;
         } else {
            magnitude = sample;
         }

         if (magnitude > peak) {
            peak = magnitude;
         }

         sumOfSquares += (double)(sample * sample);
      }

      double rms = count > 0 ? Math.sqrt(sumOfSquares / count) : 0.0;
      int slot = this.historyIndex;
      int[] history = this.peakHistory;
      history[slot] = peak;
      boolean quiet = true;
      this.historyIndex = (slot + 1) % 25;
      int recentPeak = 0;

      for (int value : history) {
         if (value > recentPeak) {
            recentPeak = value;
         }
      }

      // Quiet means RMS under 200 or an all-zero ring, and an empty buffer counts as quiet; in
      // that case the stored gain stays put.
      if (!(rms < 200.0) && recentPeak > 0) {
         quiet = false;
      }

      this.limiting = !quiet;
      float step = 0.0F;
      if (!quiet) {
         // Move the gain toward the target, rising slowly and falling quickly
         float target = RadioUtils.coerceInFloat(this.targetLevel / recentPeak, 0.1F, this.maxGain);
         float current = this.gain;
         float delta = target - current;
         // Each buffer can raise the gain by at most 2% of its current value and lower it by at
         // most 15%: from 1.0 toward 3.0 it becomes 1.02, and toward 0.5 it becomes 0.85.
         float maxStep = (delta > 0.0F ? 0.02F : 0.15F) * current;
         this.gain = RadioUtils.coerceInFloat(delta, -maxStep, maxStep) + current;
      }

      float ceiling;
      if (peak > 0) {
         // A peak of 11000 gives a ceiling of 2.0.
         ceiling = 22000.0F / peak;
      } else {
         ceiling = Float.MAX_VALUE;
      }

      float newGain = Math.min(this.gain, ceiling);
      float startGain = this.appliedGain;
      if (count > 0) {
         step = (newGain - startGain) / count;
      }

      // Ramp the gain across the buffer to avoid clicks
      for (; index < count; index++) {
         // Ramping from 1.0 to 2.0 over 4 samples gives gains of 1.25, 1.5, 1.75 and 2.0.
         float sampleGain = Math.min((index + 1) * step + startGain, ceiling);
         samples[index] = (short)RadioUtils.coerceInInt((int)(samples[index] * sampleGain), -32760, 32760);
      }

      this.appliedGain = newGain;
      return peak;
   }

   public final void reset() {
      this.resetGain(1.0F);
   }

   public final void resetGain(float initialGain) {
      Arrays.fill(this.peakHistory, 0);
      this.historyIndex = 0;
      // Stored and applied gain start equal, so the next buffer does not ramp.
      this.gain = RadioUtils.coerceInFloat(initialGain, 0.1F, this.maxGain);
      this.appliedGain = this.gain;
      this.limiting = false;
   }
}
