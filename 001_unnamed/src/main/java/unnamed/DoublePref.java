package unnamed;

/**
 * A stored number read back as a Double; any Number is written in its own decimal form.
 */
public final class DoublePref extends AbstractTaggedEntry {
    public DoublePref(String key, Object defaultValue, String title) {
        super(key, defaultValue, title);
    }

    @Override
    public final Object parse(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public final String format(Object value) {
        return String.valueOf((Number) value);
    }
}
