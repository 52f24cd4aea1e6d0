/*
 * Contract for a value-bearing filter applied to a character range against a CodepointTable.
 */
package unnamed;

public interface TextFilter {
    Object getValue();

    boolean filter(CharSequence charSequence, int i, int i2, CodepointTable codepointTable);
}
