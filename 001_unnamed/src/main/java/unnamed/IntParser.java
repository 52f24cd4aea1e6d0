package unnamed;

/** Parses whole numbers from text; text that is no number gives null. */
public abstract class IntParser {
    public static Integer toIntOrNull(String text) {
        return toIntOrNull(text, 10);
    }

    /** The number in the radix, or null when the text is not one or is out of the int range. */
    public static Integer toIntOrNull(String text, int radix) {
        Long value = toLongOrNull(text, radix);
        if (value == null || value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            return null;
        }
        return Integer.valueOf(value.intValue());
    }

    public static Long toLongOrNull(String text) {
        return toLongOrNull(text, 10);
    }

    public static Long toLongOrNull(String text, int radix) {
        int length = text.length();
        if (length == 0) {
            return null;
        }
        int start = 0;
        char first = text.charAt(0);
        if (first == '-' || first == '+') {
            if (length == 1) {
                return null;
            }
            start = 1;
        }
        for (int i = start; i < length; i++) {
            if (Character.digit(text.charAt(i), radix) < 0) {
                return null;
            }
        }
        try {
            return Long.valueOf(Long.parseLong(text, radix));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
