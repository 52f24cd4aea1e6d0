/*
 * Android input filter that limits typed or pasted text to the characters in DtmfPlayer.keys,
 * uppercasing the input before checking it.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.ArrayList;

public final class DtmfInputFilter implements InputFilter {

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    CharSequence keys = source.subSequence(start, end);

    // Fast path: if every character is already allowed, the loop finishes and returning null tells
    // the framework to accept the source unchanged.
    for(int end3 = 0; end3 < keys.length(); end3++) {
      if(!DtmfPlayer.keys.contains(keys.charAt(end3))) {
        // Uppercase the input and keep only the allowed characters
        ArrayList formattedKeys = new ArrayList(keys.length());

        for(int end2 = 0; end2 < keys.length(); end2++) {
          formattedKeys.add(Character.valueOf(Character.toUpperCase(keys.charAt(end2))));
        }

        ArrayList validKeys = new ArrayList();
        int size = formattedKeys.size();

        for(int index = 0; index < size; index++) {
          Object obj = formattedKeys.get(index);
          Character ch = (Character)obj;

          if(DtmfPlayer.keys.contains(ch)) {
            validKeys.add(obj);
          }
        }

        // The returned string replaces the whole inserted range. For example, if keys held 'A' but
        // not 'a' or 'x', the input "ax" would become "A".
        return ListUtils.joinToString(validKeys, "", null, null, 62);
      }
    }

    return null;
  }

}
