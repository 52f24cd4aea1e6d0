package unnamed;

/** A setting stored as a decimal long, such as a clock time in milliseconds. */
public final class LongPrefKey extends AbstractTaggedEntry {
    public LongPrefKey(String key, Object defaultValue, String title) {
        super(key, defaultValue, title);
    }

    @Override
    public final Object parse(String text) {
        return IntParser.toLongOrNull(text);
    }

    @Override
    public final String format(Object value) {
        return String.valueOf(((Number) value).longValue());
    }
}
