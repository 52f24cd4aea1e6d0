/*
 * Input filter that keeps a field to at most six characters, all taken from a fixed uppercase
 * letter set.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;

public final class CallsignInputFilter implements InputFilter {
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		source.getClass();
		dest.getClass();
		String input = source.subSequence(start, end).toString();
		// Room left after the edit: a 4-char field with 1 char replaced gives 6-3=3, and typed
		// "ab1" becomes "AB"; null, which keeps the typed text, is returned only when the cleaned
		// text equals the input.
		int maxLen = 6 - (dest.length() - (dend - dstart));
		input.getClass();
		String sanitized = input.toString();
		Locale locale = Locale.US;
		locale.getClass();
		String upperCase = sanitized.toUpperCase(locale);
		upperCase.getClass();
		StringBuilder sb = new StringBuilder();
		int length = upperCase.length();
		for (int i = 0; i < length; i++) {
			char charAt = upperCase.charAt(i);
			if (TextUtils2.contains("ABCDEFGHJKMNPQRSTUVWXYZ", charAt)) {
				sb.append(charAt);
			}
		}
		if (maxLen < 0) {
			maxLen = 0;
		}
		String lastChars = TextUtils2.take(sb.toString(), maxLen);
		if (lastChars.equals(input)) {
			return null;
		}
		return lastChars;
	}
}
