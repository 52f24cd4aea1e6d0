/*
 * Decides whether text reads right to left from its first strongly directional character, falling
 * back to a stored default flag. The constructors only fill target and defaultRtl, and isRtlText
 * uses target just to choose between scanning and the default.
 */
package unnamed;

/** Holds a target and a flag; the flag is also the fallback answer for text direction checks. */
public final class TextDirectionHelper {

    public Object target;
    public boolean defaultRtl;

    public TextDirectionHelper(Object target, boolean defaultRtl) {
        this.target = target;
        this.defaultRtl = defaultRtl;
    }

    /**
     * defaultRtl stays false here.
     */
    public TextDirectionHelper(Object target) {
        this.target = target;
    }

    public TextDirectionHelper(boolean defaultRtl, MemoryCapViolation target) {
        this.defaultRtl = defaultRtl;
        this.target = target;
    }

    public TextDirectionHelper() {
    }

    public TextDirectionHelper(RadioUtils2 input, boolean rtl) {
        this(input);
        this.defaultRtl = rtl;
    }

    public boolean isDefaultRtl() {
        return defaultRtl;
    }

    public boolean isRtlText(CharSequence text, int length) {
        // Requires non-null text and 0 <= length <= text.length(); otherwise it throws
        // IllegalArgumentException.
        if (text == null || length < 0 || text.length() - length < 0) {
            throw new IllegalArgumentException();
        }
        // A null target skips the scan; a non-null one must be a RadioUtils2 for the cast to pass.
        if ((RadioUtils2) target == null) {
            return isDefaultRtl();
        }
        int result = 2;
        // Scans the first length characters and stops at the first strong one. Left-to-right
        // letters and LRE/LRO give false; right-to-left and Arabic letters and RLE/RLO give true.
        // Example: 12 followed by an Arabic letter skips the digits, then returns true. Text with
        // no strong character falls back to the default.
        for (int i = 0; i < length && result == 2; i++) {
            switch (Character.getDirectionality(text.charAt(i))) {
                case 0:
                    result = 1;
                    break;
                case 1:
                case 2:
                    result = 0;
                    break;
                case 14:
                case 15:
                    result = 1;
                    break;
                case 16:
                case 17:
                    result = 0;
                    break;
                default:
                    result = 2;
                    break;
            }
        }
        if (result == 0) {
            return true;
        }
        if (result == 1) {
            return false;
        }
        return isDefaultRtl();
    }
}
