/*
 * Immutable pair of two strings exposed as a LabelValue; either string may be null.
 */
package unnamed;

public final class StringPair implements LabelValue {
    public final String first;
    public final String second;

    public StringPair(String str, String str2) {
        this.first = str;
        this.second = str2;
    }
}
