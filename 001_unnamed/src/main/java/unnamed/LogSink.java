package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A compiled regular expression. */
public final class LogSink {
    public final Pattern nativePattern;

    public LogSink(String pattern) {
        this.nativePattern = Pattern.compile(pattern);
    }

    /** The first match in the input, or null when there is none. */
    public static RadioUiHelper find(LogSink regex, CharSequence input) {
        Matcher matcher = regex.nativePattern.matcher(input);
        if (!matcher.find(0)) {
            return null;
        }
        return new RadioUiHelper(matcher, input);
    }

    /** True when the whole input matches. */
    public final boolean isValidName(CharSequence input) {
        return this.nativePattern.matcher(input).matches();
    }

    @Override
    public final String toString() {
        return this.nativePattern.toString();
    }
}
