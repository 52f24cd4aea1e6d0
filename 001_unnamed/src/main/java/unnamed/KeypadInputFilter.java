/*
 * Screens each edit to the keypad field: every incoming character is upper-cased and kept only if
 * DtmfPlayer.keys contains it.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets only DTMF keys into the keypad field, upper-cased. */
public final class KeypadInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; ++i) {
            char c = Character.toUpperCase(source.charAt(i));
            if (DtmfPlayer.keys.contains(c)) {
                builder.append(c);
            }
        }
        String kept = builder.toString();
        // Null tells Android to accept the edit unchanged, which happens only when every character
        // was kept and already upper case; otherwise the filtered, upper-cased text replaces it.
        return kept.length() == end - start && kept.equals(source.subSequence(start, end).toString()) ? null : kept;
    }
}
