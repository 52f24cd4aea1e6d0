/*
 * Groups the mutable buffers for one filter pass: two frames, 57-slot value and level arrays, six
 * peak slots, a sync object and a running count.
 */
package unnamed;

public final class FilterState {
    public final NetworkSync sync = new NetworkSync((byte) 4);
    public final Frame currentFrame = new Frame();
    public final Frame previousFrame = new Frame();
    public final double[] values = new double[57];
    public final float[] levels = new float[57];
    public final float[] smoothedLevels = new float[57];
    public final int[] peakIndices = new int[6];
    public final float[] peakLevels = new float[6];
    public final float[] peakWidths = new float[6];
    public int count;
}
