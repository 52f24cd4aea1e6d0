package unnamed;

/** The typed number is outside the allowed range. */
public final class OutOfRangeValue {
    public static final OutOfRangeValue INSTANCE = new OutOfRangeValue();

    private OutOfRangeValue() {
    }

    @Override
    public final String toString() {
        return "OutOfRange";
    }
}
