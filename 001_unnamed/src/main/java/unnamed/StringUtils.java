/*
 * String helpers: null-tolerant case-insensitive equality, repetition, replacement of every
 * occurrence with optional case-insensitive matching, character replacement, a prefix test and the
 * key used to match names. Most methods check their arguments for null up front with getClass.
 */
package unnamed;

public abstract class StringUtils extends IntParser {
    public static boolean equalsIgnoreCase(String str1, String str2) {
        // Two nulls count as equal; a null first string equals only a null second one, and a
        // non-null first string is never equal to null.
        if (str1 == null) {
            return str2 == null;
        }
        return str1.equalsIgnoreCase(str2);
    }

    public static String repeat(String stringAdQqtCmB, int n) {
        if (n < 0) {
            CharSequence charSequence = ("Count 'n' must be non-negative, but was " + n + '.');
            throw new IllegalArgumentException(charSequence.toString());
        }
        // A count of 0 returns "" without reading the string, and a count of 1 returns the string
        // itself.
        switch (n) {
            case 0: {
                return "";
            }
            case 1: {
                return stringAdQqtCmB.toString();
            }
        }

        switch (stringAdQqtCmB.length()) {
            case 0: {
                return "";
            }
            case 1: {
                // A single character fills a char array directly, so "a" with n of 3 gives "aaa".
                char first = stringAdQqtCmB.charAt(0);
                char[] chArray = new char[n];
                for (int n2 = 0; n2 < n; n2++) {
                    chArray[n2] = first;
                }
                return new String(chArray);
            }
        }


        StringBuilder stringBuilder = new StringBuilder(stringAdQqtCmB.length() * n);
        int n2 = 1;
        if (1 <= n) {
            // Appends the string n times: the post-increment test ends the loop once n2 has
            // reached n.
            do {
                stringBuilder.append(stringAdQqtCmB);
            } while (n2++ != n);
        }
        return stringBuilder.toString();
    }

    public static String replace(String string, String string2, String string3, boolean bl) {
        string.getClass();
        string2.getClass();
        string3.getClass();
        // When bl is true, matching ignores case; if there is no match, the input is returned
        // unchanged.
        int n2 = TextUtils2.indexOf(string, string2, 0, bl);
        if (n2 < 0) {
            return string;
        }
        int n3 = string2.length();
        // an empty search string still has to advance by one character
        int n4 = n3 >= 1 ? n3 : 1;
        // The starting capacity allows for one replacement, and StringBuilder grows beyond it as
        // needed; a negative value, from int overflow, raises OutOfMemoryError.
        int n5 = string.length() - n3 + string3.length();
        if (n5 < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder stringBuilder = new StringBuilder(n5);
        int n6 = 0;
        do {
            // Copies the text before each match and then the replacement, so replace("a.b.c", ".",
            // "-") gives "a-b-c".
            stringBuilder.append(string, n6, n2).append(string3);
            n6 = n2 + n3;
            // An empty search string matches at every index, the end included, so the loop must
            // stop at the string's length: "ab" with "" and "-" gives "-a-b-".
            if (n2 >= string.length()) break;
            n2 = TextUtils2.indexOf(string, string2, n2 + n4, bl);
        } while (n2 > 0);
        stringBuilder.append(string, n6, string.length());
        return stringBuilder.toString();
    }

    public static String replaceChar(String string, char c, char c2) {
        string.getClass();
        // Every occurrence of c is replaced, not only the first.
        String result = string.replace(c, c2);
        result.getClass();
        return result;
    }

    public static boolean startsWith(String string, String string2) {
        string.getClass();
        string2.getClass();
        return string.startsWith(string2);
    }

    /**
     * The key two memory names (or zone names) are matched by: trimmed and lower-cased in
     * Locale.ROOT, so " Zone A" and "zone a" give the same key.
     */
    public static String normalize(String string) {
        return TextUtils2.trim(string).toString().toLowerCase(java.util.Locale.ROOT);
    }
}
