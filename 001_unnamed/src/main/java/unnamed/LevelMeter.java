/*
 * Mutable state for a level meter with a ten-entry history.
 */
package unnamed;

public final class LevelMeter {
    public final float[] history = new float[10];

    public float smoothedLevel;

    public float peakLevel;

    public boolean hasSignal;
}
