/*
 * Replaces a string holding an integer with its channel letter when ModeUtils maps one.
 * Non-numeric strings, and numbers with no letter, pass through unchanged.
 */
package unnamed;

import java.util.function.UnaryOperator;

public final class NumericCharReplacer implements UnaryOperator {
    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        // Dereferencing here makes a null input throw before parsing.
        str.getClass();
        Number x = IntParser.toIntOrNull(str);
        if (x != null) {
            Character channelLetter = ModeUtils.toChannelLetter(x.intValue());
            if (channelLetter != null) {
                return channelLetter.toString();
            }
            return str;
        }
        return str;
    }
}
