/*
 * Settings entry stored as text. parse reads a base-10 int through IntParser.toIntOrNull, and
 * format writes the number's int value back with String.valueOf.
 */
package unnamed;

public final class IntCodec extends AbstractTaggedEntry {
    public IntCodec(String key, Object defaultValue, String title) {
        super(key, defaultValue, title);
    }

    @Override
    public final Object parse(String text) {
        return IntParser.toIntOrNull(text, 10);
    }

    @Override
    public final String format(Object value) {
        return String.valueOf(((Number) value).intValue());
    }
}
