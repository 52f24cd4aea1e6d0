package unnamed;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.R;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import com.google.android.material.color.MaterialColors;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compares list items for the adapters' diffing, and holds small shared helpers: theme colors,
 * closing with a pending error, clamping, MHz to Hz, the map's configuration and the location
 * precision the granted permissions allow.
 */
public abstract class AppConfig {
    private static MapCacheConfig mapConfig;

    /**
     * GF(256) exponent and log tables over x^8+x^4+x^3+x^2+1, and the Reed-Solomon (12,9)
     * generator (roots 2, 4, 8), lowest coefficient first: the link control parity of
     * NotificationUtils.computeParityBytes.
     */
    public static final int[] gfExp = new int[256];
    public static final int[] gfLog = new int[256];
    public static final int[] rsGenerator = {64, 56, 14, 1};

    static {
        int x = 1;
        for (int i = 0; i < 255; i++) {
            gfExp[i] = x;
            gfLog[x] = i;
            x <<= 1;
            if ((x & 0x100) != 0) x ^= 0x11d;
        }
    }

    public abstract boolean areItemsTheSame(Object oldItem, Object newItem);

    public abstract boolean areContentsTheSame(Object oldItem, Object newItem);

    /** What changed between two items that are the same item; null means redraw it whole. */
    public Object getChangePayload(Object oldItem, Object newItem) {
        return null;
    }

    /** The color that the theme attribute names; throws when the theme has none. */
    public static int resolveColor(Context context, int attr) {
        return MaterialColors.getColor(context, attr, "AppConfig");
    }

    /**
     * Closes the resource after a block that may have failed with cause. A failure to close is
     * added to cause as suppressed; with no cause it is thrown (an IOException unchecked).
     */
    public static void closeSuppressing(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /** Adds a detail row (label resource, value) unless the value is missing or blank. */
    public static void addField(List rows, int labelRes, String value) {
        if (value != null && !TextUtils2.isBlank(value)) {
            rows.add(new Pair2(Integer.valueOf(labelRes), value));
        }
    }

    public static float clamp(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : value > max ? max : value;
    }

    public static int clamp(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + '.');
        }
        return value < min ? min : value > max ? max : value;
    }

    /** A frequency in MHz as whole Hz, rounded to the nearest. */
    public static long toHz(double mhz) {
        return Math.round(mhz * 1000000.0d);
    }

    /** The map's tile cache and download settings, made on first use. */
    public static synchronized MapCacheConfig getInstance() {
        if (mapConfig == null) {
            mapConfig = new MapCacheConfig();
        }
        return mapConfig;
    }

    /** How precise a location the granted permissions allow: fine, coarse, or none. */
    public static LocationPrecision resolvePrecision(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return LocationPrecision.PRECISE;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return LocationPrecision.APPROXIMATE;
        }
        return LocationPrecision.NONE;
    }

    /**
     * The location providers that give a fix of the precision, most precise first; none for
     * NONE. The fused provider is public from API 31.
     */
    public static List<String> providersFor(LocationPrecision precision, int sdkInt) {
        ArrayList<String> providers = new ArrayList<>();
        if (precision == LocationPrecision.PRECISE) {
            providers.add("gps");
        }
        if (precision != LocationPrecision.NONE) {
            providers.add("network");
            if (sdkInt >= 31) {
                providers.add("fused");
            }
        }
        return providers;
    }

    /**
     * Copies the text, labelled with itself, to the clipboard. Below API 33, where the system shows
     * no confirmation of its own, a toast confirms it.
     */
    public static void copyToClipboard(Fragment2 fragment, String text) {
        Context context = fragment.requireContext();
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        if (Build.VERSION.SDK_INT < 33) {
            Toast.makeText(context, context.getString(R.string.copy_toast, text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The talkgroup-type spinner position for typed ID text: 1 (private) for a radio ID, which has
     * seven or more digits (1000000 and up), 0 (group) for a shorter positive number, null for
     * text that is no positive number.
     */
    public static Integer positionFor(String text) {
        Integer id = IntParser.toIntOrNull(TextUtils2.trim(text).toString());
        if (id == null || id.intValue() <= 0) {
            return null;
        }
        return Integer.valueOf(id.intValue() >= 1000000 ? 1 : 0);
    }

    /**
     * The terms a pairing response carries: terms_version and, when present, terms_url (the keys
     * the check-in response uses too). Null when the response names no terms version.
     */
    public static PairedTerms parsePairedTerms(JSONObject json) {
        String version = AppLocator.stringOrNull(json, "terms_version");
        if (version == null) {
            return null;
        }
        return new PairedTerms(version, AppLocator.stringOrNull(json, "terms_url"));
    }

    /**
     * One line of the Bluetooth PTT test dialog: the key last seen and whether it keys the radio;
     * a null report (nothing pressed yet) asks for a key press.
     */
    public static String formatReport(BtPttProbeReport report, BinaryFunction formatter) {
        if (report == null) {
            return (String) formatter.combine(R.string.bt_ptt_probe_waiting, new Object[0]);
        }
        String key = report.keyCode != null ? android.view.KeyEvent.keyCodeToString(report.keyCode) : report.kind.name();
        // The device leads the key when it is known.
        String source = report.device == null || report.device.isEmpty() ? key : report.device + ": " + key;
        if (report.notKeyingReason != null) {
            return (String) formatter.combine(R.string.bt_ptt_probe_not_keying, new Object[]{source, report.notKeyingReason});
        }
        return (String) formatter.combine(R.string.bt_ptt_probe_keying, new Object[]{source});
    }

    /**
     * An information dialog over the fragment: headed by the text of a string resource (what the
     * dialog is about), the title as the first line of its text above the message, and up to three
     * buttons, each an AlertBuilder(label, task) whose task runs on the tap; a null button is left out.
     */
    public static void showDialog(Fragment2 fragment, int headingRes, String title, String message,
            AlertBuilder positive, AlertBuilder neutral, AlertBuilder negative) {
        AlertBuilder builder = new AlertBuilder(fragment.requireContext());
        builder.setTitle(headingRes);
        builder.setMessage(title + "\n\n" + message);
        if (positive != null) {
            builder.setPositiveButton(positive.size, (dialog, which) -> ((Task) positive.target).call());
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral.size, (dialog, which) -> ((Task) neutral.target).call());
        }
        if (negative != null) {
            builder.setNegativeButton(negative.size, (dialog, which) -> ((Task) negative.target).call());
        }
        builder.show();
    }

    /**
     * showDialog with its defaults: bit 8 of mask leaves out the first button, bit 16 the second;
     * the third is always left out.
     */
    public static void showDialogDefault(Fragment2 fragment, int headingRes, String title, String message,
            AlertBuilder first, AlertBuilder second, int mask) {
        showDialog(fragment, headingRes, title, message, (mask & 8) != 0 ? null : first, (mask & 16) != 0 ? null : second, null);
    }

    /**
     * The server entries of a /servers answer, in the answer's order. An object without a name or
     * address is skipped; a missing port takes the network's default. Unless showAll is set, a
     * server marked hidden is left out. The distance is read as the community rows read it:
     * distance_info.value/unit first, then distance/distance_unit; a server's own protocol is kept.
     */
    public static ArrayList filterServers(JSONArray servers, int defaultPort, Boolean showAll) {
        ArrayList entries = new ArrayList();
        for (int i = 0; i < servers.length(); i++) {
            JSONObject object = servers.optJSONObject(i);
            if (object == null) {
                continue;
            }
            String name = AppLocator.stringOrNull(object, "name");
            String address = AppLocator.stringOrNull(object, "address");
            if (name == null || address == null) {
                continue;
            }
            if (object.optBoolean("hidden") && !Boolean.TRUE.equals(showAll)) {
                continue;
            }
            String key = AppLocator.stringOrNull(object, "key");
            JSONObject distanceInfo = object.optJSONObject("distance_info");
            Object value = distanceInfo != null ? distanceInfo.opt("value") : object.opt("distance");
            Double distance = value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : null;
            String unit = distanceInfo != null ? AppLocator.stringOrNull(distanceInfo, "unit") : null;
            unit = unit == null ? AppLocator.stringOrNull(object, "distance_unit") : unit;
            ServerListEntry entry = new ServerListEntry(object.optInt("id"), key == null ? name : key, name, address,
                    object.optInt("port", defaultPort), AppLocator.stringOrNull(object, "password"), distance,
                    distance == null ? null : unit);
            entry.protocol = AppLocator.stringOrNull(object, "protocol");
            entries.add(entry);
        }
        return entries;
    }
    /**
     * With no server list for the chosen network (none cached, or the load failed), the picker
     * holds no entry and the layout with the typed-host input is shown instead. A result for an
     * older version of the dialog (another network chosen since, or the dialog dismissed) or a
     * finishing activity changes nothing.
     */
    public static void setupForm(RadioActivity activity, PassPredictionState state, LinearLayout layout, EditText input, int version) {
        if (activity.isFinishing() || activity.isDestroyed() || state.version != version) {
            return;
        }
        state.entries.clear();
        state.selectedIndex = -1;
        layout.setVisibility(View.VISIBLE);
        input.setVisibility(View.VISIBLE);
    }

    /** The suggestion strings of a search answer's results array, in the server's order. */
    public static ArrayList toList(JSONArray results) {
        ArrayList list = new ArrayList(results.length());
        for (int i = 0; i < results.length(); i++) {
            list.add(results.optString(i));
        }
        return list;
    }

    /** Inflates the row of a friend or a nearby user (held by {@link ItemViewHolder}). */
    public static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(com.tordavio.radio.R.layout.item_user_row, parent, false);
    }

    /**
     * Shows the data credit in the view: its text linked to its url (when it has one), then the
     * licence in brackets. No credit hides the view (GONE).
     */
    public static void bindText(android.widget.TextView view, Attribution attribution) {
        if (attribution == null) {
            view.setVisibility(View.GONE);
            return;
        }
        String text = android.text.TextUtils.htmlEncode(attribution.text);
        if (attribution.url != null) {
            text = "<a href=\"" + android.text.TextUtils.htmlEncode(attribution.url) + "\">" + text + "</a>";
        }
        if (attribution.license != null) {
            text = text + " (" + android.text.TextUtils.htmlEncode(attribution.license) + ")";
        }
        view.setText(android.text.Html.fromHtml(text, android.text.Html.FROM_HTML_MODE_COMPACT));
        view.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a typed reflector to the connect dialog: state.passes takes the number and prefix (one
     * row per number), and the container a row with its name and a remove action (TaggedTask2
     * kind 3 drops the number and the row again).
     */
    public static void addEntry(PassPredictionState state, RadioActivity activity, LinearLayout container, int number, String prefix) {
        for (Object added : state.passes) {
            if (((Integer) ((Pair2) added).first).intValue() == number) {
                return;
            }
        }
        state.passes.add(new Pair2(Integer.valueOf(number), prefix));
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(0);
        row.setGravity(16);
        android.widget.TextView name = new android.widget.TextView(activity);
        name.setText(prefix + number);
        name.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        row.addView(name);
        row.addView(DialogViews.actionText(activity, activity.getString(R.string.action_remove), new TaggedTask2(state, number, container, row, (byte) 3)));
        container.addView(row);
    }

    /** The networks of a network list JSON array, each read by DialogViews.parseNetwork. */
    public static List getJSONArray(JSONArray networks) throws JSONException {
        ArrayList parsed = new ArrayList(networks.length());
        for (int i = 0; i < networks.length(); i++) {
            parsed.add(DialogViews.parseNetwork(networks.getJSONObject(i)));
        }
        return parsed;
    }

    /** getJSONArray for callers with no JSONException handler: a malformed entry fails as IllegalStateException. */
    public static List toNetworkList(JSONArray networks) {
        try {
            return getJSONArray(networks);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs, at debug level, the code location that called it. */
    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        Logger.log('D', "UR-TRACE", stack.length > 3 ? stack[3].toString() : "?");
    }
}
