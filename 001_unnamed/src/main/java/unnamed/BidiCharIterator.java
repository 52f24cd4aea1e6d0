package unnamed;

/**
 * Walks a text's characters for BidiFormatter, forwards or backwards, a code point at a time;
 * current is the last char read.
 */
public final class BidiCharIterator {
    /** Character.getDirectionality of every char below U+0700, looked up once. */
    public static final byte[] LOW_DIRECTIONALITY = new byte[1792];

    public final CharSequence text;
    public final int limit;
    public int pos;
    public char current;

    static {
        for (int i = 0; i < 1792; i++) {
            LOW_DIRECTIONALITY[i] = Character.getDirectionality(i);
        }
    }

    public BidiCharIterator(CharSequence text) {
        this.text = text;
        this.limit = text.length();
    }

    /**
     * Steps back over one code point (a surrogate pair counts as one) and returns its
     * directionality. pos must be above 0.
     */
    public final byte previousDirectionality() {
        char c = this.text.charAt(this.pos - 1);
        this.current = c;
        if (Character.isLowSurrogate(c)) {
            int codePoint = Character.codePointBefore(this.text, this.pos);
            this.pos -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        this.pos--;
        return c < '\u0700' ? LOW_DIRECTIONALITY[c] : Character.getDirectionality(c);
    }
}
