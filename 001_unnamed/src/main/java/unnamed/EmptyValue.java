package unnamed;

/** The typed text is blank or no number. */
public final class EmptyValue {
    public static final EmptyValue INSTANCE = new EmptyValue();

    private EmptyValue() {
    }

    @Override
    public final String toString() {
        return "Empty";
    }
}
