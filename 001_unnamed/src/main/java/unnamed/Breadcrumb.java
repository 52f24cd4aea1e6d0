package unnamed;

import java.util.Locale;

/** One log line kept by Logger for the diag verbose log: its sequence number, time, level, tag and text. */
public final class Breadcrumb {
    public final long seq;
    public final long timeMs;
    public final char level;
    public final String tag;
    public final String message;

    public Breadcrumb(long seq, long timeMs, char level, String tag, String message) {
        this.seq = seq;
        this.timeMs = timeMs;
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d %c/%s: %s", timeMs, level, tag, message);
    }
}
