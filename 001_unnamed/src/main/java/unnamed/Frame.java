/*
 * Holds one frame's parameters in five parallel 57-slot arrays, plus an offset and a size. reset
 * and copyFrom let a frame be cleared or overwritten in place, without reallocating.
 */
package unnamed;

import java.util.Arrays;

public final class Frame {
    public final float[] amplitudes;
    public final boolean[] active;
    public float offset;
    public final float[] magnitudes;
    public final float[] phases;
    public final boolean[] silent;
    /**
     * Readers elsewhere treat size as the highest 1-based slot in use, and their loops run from
     * slot 1 to size.
     */
    public int size;

    public Frame() {
        this.active = new boolean[57];
        this.silent = new boolean[57];
        this.amplitudes = new float[57];
        this.phases = new float[57];
        this.magnitudes = new float[57];
    }

    public final void reset() {
        this.offset = 0.0f;
        this.size = 0;
        Arrays.fill(this.active, 0, this.active.length, false);
        Arrays.fill(this.silent, 0, this.silent.length, false);
        Arrays.fill(this.amplitudes, 0, this.amplitudes.length, 0.0f);
        Arrays.fill(this.phases, 0, this.phases.length, 0.0f);
        Arrays.fill(this.magnitudes, 0, this.magnitudes.length, 0.0f);
    }

    public final void copyFrom(Frame frame) {
        this.offset = frame.offset;
        this.size = frame.size;
        // All 57 slots are copied whatever size is, so entries above size carry over as well.
        System.arraycopy(frame.active, 0, this.active, 0, 57);
        System.arraycopy(frame.silent, 0, this.silent, 0, 57);
        System.arraycopy(frame.amplitudes, 0, this.amplitudes, 0, 57);
        System.arraycopy(frame.phases, 0, this.phases, 0, 57);
        System.arraycopy(frame.magnitudes, 0, this.magnitudes, 0, 57);
    }
}
