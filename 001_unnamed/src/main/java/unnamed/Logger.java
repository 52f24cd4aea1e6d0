package unnamed;

import android.util.Log;
import java.util.Locale;

/** The app's log: each line goes to the Android log under its level and tag. */
public final class Logger {
    private Logger() {
    }

    public static void log(char level, String tag, String message) {
        Log.println(priority(level), tag, message);
    }

    /** Formats the message with the arguments (US locale) and logs it. */
    public static void log(char level, String tag, String format, Object... args) {
        log(level, tag, String.format(Locale.US, format, args));
    }

    private static int priority(char level) {
        switch (level) {
            case 'E':
                return Log.ERROR;
            case 'W':
                return Log.WARN;
            case 'I':
                return Log.INFO;
            case 'D':
                return Log.DEBUG;
            default:
                return Log.VERBOSE;
        }
    }
}
