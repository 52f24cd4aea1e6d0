package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import kotlin.collections.builders.ListBuilder;

/** Single-element collections, list builders, rounding and whole-file text. */
public abstract class StringUtils2 {
    /** Guards the lazy creation of {@link #sharedPool}. */
    public static final Object lock = new Object();
    /** The background pool every list adapter diffs on; made by the first adapter. */
    public static ExecutorService sharedPool;

    /** A read-only list holding only the element. */
    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    /**
     * The comma-separated parts of text, each trimmed, in order (a zone filter such as "A, B"
     * gives A and B); text without a comma gives itself.
     */
    public static List split(String text) {
        ArrayList parts = new ArrayList();
        for (String part : text.split(",")) {
            parts.add(part.trim());
        }
        return parts;
    }

    /** A read-only set holding only the element. */
    public static Set setOf(Object element) {
        return Collections.singleton(element);
    }

    /** A list to add to, then to freeze with {@link #build}. */
    public static ListBuilder createListBuilder() {
        return new ListBuilder();
    }

    /** Freezes a list made by {@link #createListBuilder}; later changes to it throw. */
    public static List build(List builder) {
        return ((ListBuilder) builder).build();
    }

    /** Rounds half up to an int; NaN can't be rounded. */
    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) Math.round(value);
    }

    public static int floorToInt(double value) {
        return (int) Math.floor(value);
    }

    /** The whole file as UTF-8 text. */
    public static String readText(File file) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[8192];
            int n;
            while ((n = reader.read(buffer)) >= 0) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        }
    }

    /** Replaces the file's content with the text in UTF-8. */
    public static void writeText(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file's lines, read as UTF-8. */
    public static List readLines(File file) throws IOException {
        ArrayList lines = new ArrayList();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * One line of the widget status: state, channel, network, talkgroup and detail, the empty ones
     * left out, joined by separator (" · " when null).
     */
    public static String formatStatus(String separator, WidgetStatus status) {
        WidgetStatus.Lines lines = status.status;
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{lines.state, lines.channel, lines.network, lines.talkgroup, lines.detail}) {
            if (part == null || part.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(separator == null ? " \u00b7 " : separator);
            }
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Shows the message in a dialog on the activity; OK runs the action, when there is one, after
     * the dialog closes.
     */
    public static void showMessage(android.app.Activity activity, String message, Task action) {
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (action != null) {
                        action.call();
                    }
                })
                .show();
    }
}
