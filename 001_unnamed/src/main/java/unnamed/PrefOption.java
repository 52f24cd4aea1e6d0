/*
 * A preference option with a key and label; by default values are booleans stored as "1" or "0",
 * and format throws ClassCastException on non-Boolean values.
 */
package unnamed;

public abstract class PrefOption {

    public final String key;

    public final String label;

    public PrefOption(String str, String str2) {
        this.key = str;
        this.label = str2;
    }

    public Object parse(String str) {
        return RadioHelpers.parseBoolean(str);
    }

    public String format(Object value) {
        return ((Boolean) value).booleanValue() ? "1" : "0";
    }

    @Override
    public final String toString() {
        return this.key;
    }
}
