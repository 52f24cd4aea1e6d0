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

    /**
     * Spectral codebooks of the two voice codecs' silence frames (CodecTables): lumaTable holds
     * 512 entries of 3 values (RateTable.RATE_V0's first stage), chromaTable 128 entries of 4
     * (RATE_V1's second stage). SHAPE ONLY: the tree does not give their numbers, so every entry is
     * 0 and a nearest-entry search picks entry 0.
     */
    public static final float[] lumaTable = new float[512 * 3];
    public static final float[] chromaTable = new float[128 * 4];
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

    /** A pressure trend as an arrow: rising, falling or steady; any other text is shown as is. */
    public static String formatTrend(String trend) {
        if (trend == null) {
            return "";
        }
        switch (trend.toLowerCase(java.util.Locale.ROOT)) {
            case "rising":
                return "\u2191";
            case "falling":
                return "\u2193";
            case "steady":
                return "\u2192";
            default:
                return trend;
        }
    }

    /**
     * The points (Pair2 of latitude, longitude in degrees) at radiusKm great-circle distance around
     * a centre on the Earth (mean radius 6371 km), every 2 degrees of bearing. The circle is split
     * into rings where it crosses the 180th meridian, so each ring can be drawn on a flat map.
     */
    public static List circleRings(double latDeg, double lngDeg, double radiusKm) {
        double lat1 = Math.toRadians(latDeg);
        double lng1 = Math.toRadians(lngDeg);
        double angular = radiusKm / 6371.0;
        List rings = new ArrayList();
        List ring = new ArrayList();
        Double lastLng = null;
        for (int bearing = 0; bearing <= 360; bearing += 2) {
            double theta = Math.toRadians(bearing);
            double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angular) + Math.cos(lat1) * Math.sin(angular) * Math.cos(theta));
            double lng2 = lng1 + Math.atan2(Math.sin(theta) * Math.sin(angular) * Math.cos(lat1),
                    Math.cos(angular) - Math.sin(lat1) * Math.sin(lat2));
            double lng = (Math.toDegrees(lng2) + 540.0) % 360.0 - 180.0;
            if (lastLng != null && Math.abs(lng - lastLng) > 180.0) {
                rings.add(ring);
                ring = new ArrayList();
            }
            ring.add(new Pair2(Double.valueOf(Math.toDegrees(lat2)), Double.valueOf(lng)));
            lastLng = lng;
        }
        rings.add(ring);
        return rings;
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

    /**
     * The rows of a last-heard list: the call in progress first, when there is one, then the heard
     * calls in their order (the call in progress not twice), at most maxItems rows in all.
     * activeIndex is the row of the call in progress (0), or -1 without one.
     */
    public static LastHeardRows rowsFor(List heard, Transmission current, int maxItems) {
        ArrayList rows = new ArrayList();
        if (current != null && maxItems > 0) {
            rows.add(current);
        }
        for (Object entry : heard) {
            if (rows.size() >= maxItems) {
                break;
            }
            if (current == null || !current.equals(entry)) {
                rows.add(entry);
            }
        }
        return new LastHeardRows(rows.isEmpty() || current == null ? -1 : 0, rows);
    }

    /** The radio face's recent callers: the same rows as the call log's, capped at maxItems. */
    public static LastHeardRows buildRows(List heard, Transmission current, int maxItems) {
        return rowsFor(heard, current, maxItems);
    }

    /**
     * Opens a page of the account portal: the portal link for the page next (null: its start page)
     * is looked up on the app's worker and handed to callback once the screen is unlocked. Gated
     * as TaskRunnable kind 4 gates it: without pairing, or while a lookup runs, only a toast shows.
     */
    public static void runGated(com.tordavio.radio.RadioActivity activity, String next, Transform callback) {
        new TaskRunnable(activity, next, callback, (byte) 4).call();
    }

    /** The drawer's portal entry: the same lookup as {@link #runGated}, the link going to callback. */
    public static void launch(com.tordavio.radio.RadioActivity activity, String next, Transform callback) {
        runGated(activity, next, callback);
    }

    /** Tries the IP network again: the networks load and, while disconnected, the session connects. */
    public static void reconnect(com.tordavio.radio.RadioActivity activity) {
        activity.getViewModel().loadNetworks();
    }

    /*
     * The atomics of FutureBase and its waiter nodes (ThreadNode): AtomicNodeUpdaters does them
     * with field updaters, SysUtilsHelper with a lock where those can't be made.
     */

    /** Sets the waiter's thread; other threads may see it later. */
    public abstract void lazySetThread(ThreadNode threadNode, Thread thread);

    /** Sets the waiter's next node; other threads may see it later. */
    public abstract void lazySetNext(ThreadNode threadNode, ThreadNode next);

    /** Puts ListenerNode.SENTINEL in the future's listener field if it still holds expected. */
    public abstract boolean compareAndSetState(FutureBase future, ListenerNode expected);

    /** Puts update in the future's value field if it still holds expected. */
    public abstract boolean compareAndSetValue(FutureBase future, Object expected, Object update);

    /** Puts update in the future's waiter list head if it still holds expected. */
    public abstract boolean compareAndSetHead(FutureBase future, ThreadNode expected, ThreadNode update);
}
