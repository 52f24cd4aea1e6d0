package unnamed;

/**
 * Both channels have a fixed capacity of 1024 floats.
 */
public final class SampleBuffer {
    public final float[] samplesLeft = new float[1024];
    public final float[] samplesRight = new float[1024];
    public int count;
    public float maxValue;
    public float minValue;
    /** Noise sequence values (0..53124) that PhaseTracker.advancePhases reads from index 105 on. */
    public final int[] slots = new int[161];
}
