package unnamed;

import android.util.Log;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's log: each line goes to the Android log under its level and tag, and the latest lines
 * are kept as numbered breadcrumbs for the diag verbose log.
 */
public final class Logger {
    /** How many breadcrumbs are kept (a guess: the tree gives no figure). */
    public static final int BREADCRUMB_CAPACITY = 500;
    private static final ArrayDeque<Breadcrumb> breadcrumbs = new ArrayDeque<>();
    private static long breadcrumbSeq;

    private Logger() {
    }

    public static void log(char level, String tag, String message) {
        Log.println(priority(level), tag, message);
        synchronized (breadcrumbs) {
            if (breadcrumbs.size() >= BREADCRUMB_CAPACITY) {
                breadcrumbs.removeFirst();
            }
            breadcrumbs.addLast(new Breadcrumb(breadcrumbSeq++, System.currentTimeMillis(), level, tag, message));
        }
    }

    /** The kept breadcrumbs numbered after afterSeq up to and including toSeq, oldest first. */
    public static ArrayList breadcrumbs(long afterSeq, long toSeq) {
        ArrayList list = new ArrayList();
        synchronized (breadcrumbs) {
            for (Breadcrumb crumb : breadcrumbs) {
                if (crumb.seq > afterSeq && crumb.seq <= toSeq) {
                    list.add(crumb);
                }
            }
        }
        return list;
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
