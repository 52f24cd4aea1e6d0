package unnamed;

/**
 * The recent samples of one scroll axis for a velocity tracker: a ring of 20 values with their
 * event times, the index of the newest, how many are valid, and the last computed velocity.
 */
public final class AxisVelocityHistory {
    public final float[] values = new float[20];
    public final long[] times = new long[20];
    public int count;
    public int index;
    public float velocity;
}
