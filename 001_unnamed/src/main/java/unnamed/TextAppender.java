package unnamed;

/** Joins text pieces into a builder. */
public final class TextAppender {
    private TextAppender() {
    }

    /** Appends text, preceded by separator when the builder already holds text. */
    public static void appendWithSeparator(String separator, CharSequence text, StringBuilder builder) {
        if (builder.length() > 0) {
            builder.append(separator);
        }
        builder.append(text);
    }
}
