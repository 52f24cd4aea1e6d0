/*
 * Static helpers for trimming, checking and cutting text, padding it, searching it for a character
 * or a string with optional case folding, and splitting it on any of several delimiter characters.
 * The case-insensitive searches share charsEqual, through regionMatches for strings, and both
 * contains methods delegate to indexOf. The class keeps no state, so the helpers can be called in
 * any order from any thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Operations on text. */
public final class TextUtils2 {
    private TextUtils2() {
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        // start and end close in on each other: first start moves right past leading whitespace,
        // then end moves left past trailing whitespace.
        int start = 0;
        int end = text.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            // Until the first non-whitespace character is found, the check looks at start; after
            // that it looks at end.
            boolean white = Character.isWhitespace(text.charAt(!startFound ? start : end));
            if (!startFound) {
                if (!white) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!white) {
                break;
            } else {
                end--;
            }
        }
        // For "  ab " the loop stops at start 2, end 3, giving "ab"; for all-whitespace "  " start
        // reaches 2 past end 1, so subSequence(2, 2) is empty.
        return text.subSequence(start, end + 1);
    }

    /** The text without trailing whitespace. */
    public static CharSequence trimEnd(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    /** True when the text is empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The first count characters, or the whole text when it is shorter. */
    public static String take(String text, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        // A count of 0 gives an empty string, and a count beyond the length gives the whole text
        // rather than throwing.
        return text.substring(0, Math.min(count, text.length()));
    }

    public static String removePrefix(String text, String prefix) {
        // Only one leading copy of prefix is removed: "aab" without "a" gives "ab".
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    /** The text padded with spaces at the end to the length. */
    public static String padEnd(String text, int length) {
        if (length < 0) {
            throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
        }
        StringBuilder sb = new StringBuilder(text);
        // Text already at or past length is returned unchanged, never cut.
        while (sb.length() < length) {
            sb.append(' ');
        }
        return sb.toString();
    }

    public static int lastIndexOf(CharSequence text, char c) {
        for (int i = text.length() - 1; i >= 0; i--) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(CharSequence text, char c, int startIndex, boolean ignoreCase) {
        // A negative startIndex is read as 0.
        for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
            if (charsEqual(text.charAt(i), c, ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase) {
        // The case-sensitive search on a String goes straight to String.indexOf; every other case
        // walks the text character by character below.
        if (!ignoreCase && text instanceof String) {
            return ((String) text).indexOf(other, startIndex);
        }
        // The bound keeps every compared region inside the text, so an other longer than the text
        // returns -1 at once.
        for (int i = Math.max(startIndex, 0); i <= text.length() - other.length(); i++) {
            if (regionMatches(text, i, other, ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    /** The parts between the delimiters. */
    public static List split(CharSequence text, char[] delimiters) {
        ArrayList parts = new ArrayList();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            for (char d : delimiters) {
                if (text.charAt(i) == d) {
                    // Adjacent delimiters give an empty part between them: "a,,b" split on ','
                    // gives "a", "", "b".
                    parts.add(text.subSequence(start, i).toString());
                    start = i + 1;
                    break;
                }
            }
        }
        // The last part is always added, so the list holds one more entry than delimiters found,
        // and empty text gives one empty string.
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }

    /** The text before the first delimiter, or the whole text when there is none. */
    public static String substringBefore(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    /** The text after the first delimiter, or the whole text when there is none. */
    public static String substringAfter(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(index + delimiter.length());
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, other.toString(), 0, ignoreCase) >= 0;
    }

    public static boolean contains(CharSequence text, char c) {
        return indexOf(text, c, 0, false) >= 0;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return ignoreCase ? text.regionMatches(true, 0, prefix, 0, prefix.length()) : text.startsWith(prefix);
    }

    private static boolean regionMatches(CharSequence text, int offset, String other, boolean ignoreCase) {
        for (int j = 0; j < other.length(); j++) {
            if (!charsEqual(text.charAt(offset + j), other.charAt(j), ignoreCase)) {
                return false;
            }
        }
        return true;
    }

    private static boolean charsEqual(char a, char b, boolean ignoreCase) {
        if (a == b) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char ua = Character.toUpperCase(a);
        char ub = Character.toUpperCase(b);
        // Comparing the lower-case forms of the two upper-case forms also matches characters whose
        // upper-case mappings differ but fold to the same lower case.
        return ua == ub || Character.toLowerCase(ua) == Character.toLowerCase(ub);
    }
}
