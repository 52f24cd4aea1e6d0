package unnamed;

/**
 * Input level of the V0 voice profile (ProfileFactory: V1 and V2 take 1.0).
 *
 * SHAPE ONLY: the tree does not give V0's level; 1.0, the other profiles' gain, stands in for the
 * original number.
 */
public final class Constants {
    public static final float DEFAULT_LEVEL = 1.0f;

    /** ln 2: the decoded log amplitudes are base 2, so exp(value * logScale) is 2^value. */
    public static final float logScale = 0.6931472f;

    private Constants() {
    }
}
