package unnamed;

/**
 * For each of the 203 candidate lag indices (periods 42..244 half-samples), the range of indices
 * the next decision may move to (AppController's look-ahead pitch tracking).
 *
 * The ranges are not in the source tree. They are worked out here from the usual tracking rule
 * (a guess): the next period stays within 0.8 to 1.2 times the previous one, clipped to 0..202.
 */
public final class LagRanges {
    public static final int[] starts = new int[203];
    public static final int[] ends = new int[203];

    static {
        for (int index = 0; index < 203; index++) {
            int period = index + 42;
            starts[index] = Math.max(0, (int) Math.ceil(period * 0.8) - 42);
            ends[index] = Math.min(202, (int) Math.floor(period * 1.2) - 42);
        }
    }

    private LagRanges() {
    }
}
