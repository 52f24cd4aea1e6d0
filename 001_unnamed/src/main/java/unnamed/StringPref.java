/*
 * String-valued entry whose parse and format pass text through unchanged. Format's getClass call
 * throws NullPointerException for a null value.
 */
package unnamed;

public final class StringPref extends AbstractTaggedEntry {
    @Override
    public final Object parse(String text) {
        return text;
    }

    @Override
    public final String format(Object obj) {
        String s = (String) obj;
        s.getClass();
        return s;
    }

    public StringPref(String name, Object obj, String defaultValue) {
        super(name, obj, defaultValue);
    }
}
