package unnamed;

/**
 * Filter taps of the speech encoder's input stage (AppController's pitch analysis).
 *
 * KNOWN LIMIT: the tap values are not in the source tree. The array has the shape its caller
 * reads (21 taps, centre at index 10); the values stay 0 until the real taps are supplied.
 */
public final class FilterConstants {
    /** The 21-tap low-pass run on the high-passed input before the pitch search. */
    public static final float[] lowPassTaps = new float[21];

    private FilterConstants() {
    }
}
