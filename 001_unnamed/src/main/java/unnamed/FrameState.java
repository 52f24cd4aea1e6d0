/*
 * Holds one frame's two mutable levels and two 57-entry harmonic arrays; levels start at fixed
 * values, harmonics at zero.
 */
package unnamed;

public final class FrameState {
    public float primaryLevel;
    public float secondaryLevel;
    public final float[] primaryHarmonics;
    public final float[] secondaryHarmonics;

    public FrameState() {
        this.primaryLevel = 75000.0f;
        this.secondaryLevel = 20480.0f;
        this.primaryHarmonics = new float[57];
        this.secondaryHarmonics = new float[57];
    }
}
