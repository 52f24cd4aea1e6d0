/*
 * Tracks running phases for harmonic slots 1 to 56 across frames, with double-buffered phase and
 * amplitude arrays. advancePhases moves each slot's phase forward by its index times the combined
 * frame offset and wraps it into [-π, π). For slots from a quarter of the size up to the larger
 * frame size, it also adds a sample-buffer term scaled by the share of non-silent slots.
 * swapBuffers then exchanges the current and next buffers. In linked mode it also zeroes the
 * phases when neither frame has a silent slot.
 */
package unnamed;

import java.util.Arrays;

public final class PhaseTracker {
    public final int[] bandIndex;
    public final float[] bandLevels;
    public final float[] binGains;
    public float[] currentAmp;
    public float[] currentPhase;
    public final FftEngine randomizer;
    public final float[] scratchA;
    public final float[] scratchB;
    public boolean started;
    /**
     * Wrapped running phase per slot. Slot 0 is forced to 0 after every advance.
     */
    public final float[] phase = new float[57];
    public float[] nextPhase = new float[57];
    public float[] nextAmp = new float[256];
    public final boolean linked;

    public PhaseTracker(boolean linked) {
        this.linked = linked;
        this.currentPhase = new float[57];
        this.currentAmp = new float[256];
        this.randomizer = new FftEngine((byte) 0);
        this.bandLevels = new float[256];
        this.scratchA = new float[129];
        this.scratchB = new float[129];
        this.binGains = new float[160];
        this.bandIndex = new int[58];
    }

    public final void swapBuffers(Frame frame, Frame frame2) {
        float[] fArr = this.currentPhase;
        this.currentPhase = this.nextPhase;
        this.nextPhase = fArr;
        float[] fArr2 = this.currentAmp;
        this.currentAmp = this.nextAmp;
        this.nextAmp = fArr2;
        if (this.linked) {
            // Any silent slot within either frame's size returns before the reset. The phases are
            // zeroed only when both frames are fully non-silent.
            for (int i = 1; i <= frame.size; i++) {
                if (frame.silent[i]) {
                    return;
                }
            }
            for (int i2 = 1; i2 <= frame2.size; i2++) {
                if (frame2.silent[i2]) {
                    return;
                }
            }
            float[] fArr3 = this.phase;
            Arrays.fill(fArr3, 0, fArr3.length, 0.0f);
            float[] fArr4 = this.currentPhase;
            Arrays.fill(fArr4, 0, fArr4.length, 0.0f);
        }
    }

    public final void advancePhases(Frame frame, Frame frame2, SampleBuffer sampleBuffer) {
        int i = frame2.size;
        // Phase step per slot index. For example, offsets 0.5 and 0.25 give (0.75) × 80 = 60
        // radians per index.
        double d = ((double) frame.offset + frame2.offset) * 80.0d;
        int i3 = 0;
        for (int i4 = 1; i4 <= i; i4++) {
            if (!frame2.silent[i4]) {
                i3++;
            }
        }
        // Share of non-silent slots. For example, 8 of 10 gives 0.8, and a size of 0 gives 0
        // instead of dividing by zero.
        double d2 = i > 0 ? (double) i3 / i : 0.0d;
        int i5 = i / 4;
        int max = Math.max(frame.size, i);
        for (int i6 = 1; i6 < 57; i6++) {
            double d3 = this.phase[i6] + (i6 * d);
            // Wraps into [-π, π). For example, 4 gives floor((π + 4) / 2π) = 1, so the result is 4
            // − 2π ≈ −2.283.
            double floor = d3 - (Math.floor((3.141592653589793d + d3) / 6.283185307179586d) * 6.283185307179586d);
            float f = (float) floor;
            this.phase[i6] = f;
            float[] fArr = this.nextPhase;
            if (i6 > i5 && i6 <= max) {
                // The slot value maps linearly so that 0 gives −π and 53125 gives π. The result is
                // scaled by the non-silent share, added to the phase and wrapped again.
                double d4 = floor + (((sampleBuffer.slots[i6 + 104] * 6.283185307179586d) / 53125.0d - 3.141592653589793d) * d2);
                f = (float) (d4 - (Math.floor((3.141592653589793d + d4) / 6.283185307179586d) * 6.283185307179586d));
            }
            fArr[i6] = f;
        }
        this.phase[0] = 0.0f;
        this.nextPhase[0] = 0.0f;
    }

    /**
     * Zeroes the half-open range [i, i2) in both scratch arrays. When i is at least i2, nothing
     * changes.
     */
    public final void clearScratch(int i, int i2) {
        while (i < i2) {
            this.scratchA[i] = 0.0f;
            this.scratchB[i] = 0.0f;
            i++;
        }
    }
}
