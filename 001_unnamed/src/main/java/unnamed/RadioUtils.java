/*
 * Gathers static helpers for the radio app. They parse JSON fields into bearings, distances and
 * gain entries, do binary search and range coercion, read and write little-endian integers, and
 * inflate or deflate zlib data. Several methods manage the tablet-only secondary panel of
 * RadioActivity: highlightTab, showSecondaryPanel, restoreSecondaryPanel and updateLayoutForSize
 * all read and write activity.currentPanel and the persisted "last_secondary_panel" value. Other
 * groups cover repeater selection and the talkgroup dialog, map marker drawables, directional
 * focus geometry, map tile key packing, and the push-to-talk status text and link quality figures.
 * The abstract members are left for subclasses, and no code here calls them.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.satellite.notify.SatellitePassBootReceiver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static utility methods used throughout the app.
 */
public abstract class RadioUtils {

    /**
     * Shared zero-length arrays, so callers can return an empty result without allocating a new
     * array each time.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    /**
     * Sample rates in hertz, with 48000 listed before 44100.
     */
    public static final int[] SAMPLE_RATES = {48000, 44100};
    /**
     * Twelve values in descending order.
     */
    public static final int[] STEP_TABLE = {8391797, 4195899, 2101096, 1050548, 525274, 265625, 132813, 66407, 36294,
            19095, 10558, 6379};
    /**
     * Each entry is STEP_TABLE at the same index halved and rounded down. For example, 8391797 / 2
     * = 4195898.5 gives 4195898, and 265625 / 2 = 132812.5 gives 132812.
     */
    public static final int[] HALF_STEP_TABLE = {4195898, 2097949, 1050548, 525274, 262637, 132812, 66406, 33203, 18147,
            9547, 5279, 3189};
    /**
     * Set to 2^29 = 536870912 in the static block. tileXOf and tileYOf take a remainder by it to
     * pull one 29-bit field out of a packed tile key.
     */
    public static final int TILE_MODULUS;
    /**
     * Each tag is four bytes, the last being a zero byte. TAG_001_A and TAG_001_B are separate
     * array objects with equal contents, so == between them is false while Arrays.equals is true.
     */
    public static final byte[] TAG_015;
    public static final byte[] TAG_010;
    public static final byte[] TAG_009;
    public static final byte[] TAG_005;
    public static final byte[] TAG_001_A;
    public static final byte[] TAG_001_B;
    public static final byte[] TAG_002;
    /**
     * A single shared instance, built once when the class loads.
     */
    public static final TaggedAction DEFAULT_ACTION;

    static {
        TILE_MODULUS = 1 << 29;
        TAG_015 = new byte[]{48, 49, 53, 0};
        TAG_010 = new byte[]{48, 49, 48, 0};
        TAG_009 = new byte[]{48, 48, 57, 0};
        TAG_005 = new byte[]{48, 48, 53, 0};
        TAG_001_A = new byte[]{48, 48, 49, 0};
        TAG_001_B = new byte[]{48, 48, 49, 0};
        TAG_002 = new byte[]{48, 48, 50, 0};
        DEFAULT_ACTION = new TaggedAction((byte) 14);
    }

    /**
     * Returns the repeater's explicit tx value when it is positive. Zero or a negative tx counts
     * as unset, and the result is then frequency + offsetMhz. For example, frequency 146.94 with
     * offset -0.6 and tx 0 gives 146.34. applyRepeaterSelection stores this result as the
     * session's high frequency.
     */
    public static final double getEffectiveValue(RepeaterEntry entry) {
        if (entry.tx > 0.0) {
            return entry.tx;
        }
        return entry.frequency + entry.offsetMhz;
    }

    /**
     * Returns null when the key is missing or not numeric. Otherwise it returns the value wrapped
     * into the range [0, 360).
     */
    public static final Double parseBearing(JSONObject obj, String key) {
        Double v = AppLocator.doubleOrNull(obj, key);
        if (v != null) {
            // NaN fails this test because every comparison with NaN is false, and both infinities
            // exceed Double.MAX_VALUE. Only finite values go on to be normalised.
            boolean inRange = Math.abs(v) <= Double.MAX_VALUE;
            v = inRange ? v : null;
        }
        if (v == null) return null;
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up by one
        // full turn. For example, -90 % 360 = -90 becomes 270, 450 becomes 90, and 360 becomes 0.
        double r = v % 360.0;
        if (r != 0.0 && Math.signum(r) != Math.signum(360.0)) {
            r += 360.0;
        }
        return r;
    }

    /**
     * A null unit flag means the unit preference is unknown, so no distance is produced. A
     * missing, non-finite or negative distance_km also yields null.
     */
    public static final Pair2 parseDistance(JSONObject obj, Boolean useMetric) {
        if (useMetric == null) return null;
        Double v = AppLocator.doubleOrNull(obj, "distance_km");
        if (v != null) {
            double d = v;
            boolean valid = Math.abs(d) <= Double.MAX_VALUE && d >= 0.0;
            v = valid ? v : null;
        }
        if (v == null) return null;
        double km = v;
        double value;
        String unit;
        if (useMetric) {
            // The value is scaled by ten, passed through AppLocator.roundToLong and divided back,
            // which keeps one decimal place. For example, 12.345 km becomes 123.45, then 123, then
            // 12.3 km.
            value = AppLocator.roundToLong(km * 10.0) / 10.0;
            unit = "km";
        } else {
            // Kilometres are converted to miles before the same one-decimal step. For example, 10
            // km times 0.621371 is 6.21371, and 62.1371 rounds to 62, giving 6.2 mi.
            double miles = km * 0.621371;
            value = AppLocator.roundToLong(miles * 10.0) / 10.0;
            unit = "mi";
        }
        return new Pair2(value, unit);
    }

    /**
     * Walks every child of the activity's tab bar and restyles only the TextView children. The one
     * whose tag matches activeTag gets the highlight, and every other tab is reset to the
     * secondary text colour with no background. Callers pass an empty string when the secondary
     * panel is removed. The method does nothing when the layout has no tab bar.
     */
    public static final void highlightTab(RadioActivity activity, String activeTag) {
        ViewGroup layout = activity.tabBar;
        if (layout == null) return;

        int primaryColor = AppConfig.resolveColor(activity, 2130968578);
        int onPrimaryColor = AppConfig.resolveColor(activity, 2130968857);
        int onSurfaceColor = AppConfig.resolveColor(activity, R.attr.textSecondary);
        // Converts 2 dp to whole pixels by truncation. At density 3.0 this is 6 px.
        int underlineHeight = (int) (2.0F * activity.getResources().getDisplayMetrics().density);

        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = layout.getChildAt(i);
            if (!(child instanceof TextView tv)) continue;
            if (RadioHelpers.safeEquals(tv.getTag(), activeTag)) {
                tv.setTextColor(onPrimaryColor);
                // Create underline effect
                Drawable underline = new ColorDrawable(Color.TRANSPARENT);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(primaryColor);
                // Layer 0 is a transparent full-size drawable, and layer 1 is the primary-coloured
                // shape. Layer 1 is inset from the top by 40 dp minus the underline height, so on
                // a 40 dp tall tab only the bottom 2 dp shows the colour.
                LayerDrawable ld = new LayerDrawable(new Drawable[]{underline, bg});
                ld.setLayerInset(0, 0, 0, 0, 0);
                ld.setLayerInset(1, 0,
                        (int) (40.0F * activity.getResources().getDisplayMetrics().density - underlineHeight), 0, 0);
                tv.setBackground(ld);
            } else {
                tv.setTextColor(onSurfaceColor);
                tv.setBackground(null);
            }
        }
    }

    /**
     * Returns true only when all of these hold: a voipController is present, rfOnAtStart is set,
     * the stage is IDLE and nothing is transmitting. In IP mode the controller must also report
     * active; other modes skip that check. Transmitting means either txState2 is TX or
     * isTxActive() reports true.
     */
    public static final boolean canSwitchToIdle(RadioController m) {
        RadioScreen vc = m.voipController;
        if (vc == null) return false;
        boolean transmitting = m.txState2 == AudioPath2.TX || m.isTxActive();
        boolean active = vc.isActive();
        return m.rfOnAtStart
                && m.stage == LinkMode.IDLE
                && !transmitting
                && (m.mode != RadioMode2.IP || active);
    }

    /**
     * When canSwitchToIdle allows it, this clears rfOnAtStart, sets sessionFlagC, schedules an
     * update and hides the overlay. Because rfOnAtStart is now false, a repeat call finds the
     * controller ineligible and does nothing.
     */
    public static final void resumeIfReady(RadioController m) {
        RadioScreen vc = m.voipController;
        boolean eligible = (vc != null && canSwitchToIdle(m));
        if (eligible) {
            m.rfOnAtStart = false;
            m.sessionFlagC = true;
            m.scheduleUpdate();
            vc.hideOverlay();
            return;
        }
        m.mode.name();
        m.stage.name();
        m.txState2.name();
    }

    /**
     * Installs an accessibility delegate that reports the class name android.widget.Button.
     * Accessibility services then announce the view as a button whatever its real widget type.
     */
    public static final void markAsButton(View view) {
        ClassNameDelegate info = new ClassNameDelegate(null, "android.widget.Button");
        ViewHelper.setAccessibilityDelegateCompat(view, info);
    }

    /**
     * An attribute can hold a reference to another theme attribute (TYPE_ATTRIBUTE) rather than a
     * dimension. In that case the reference is looked up in the context's theme through a
     * one-entry styled-attribute array, which is recycled before returning. Any other value is
     * read directly. defaultValue comes back when nothing resolves.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray ta, int index, int defaultValue) {
        TypedValue tv = new TypedValue();
        if (ta.getValue(index, tv)) {
            if (tv.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray ta2 = context.getTheme().obtainStyledAttributes(new int[]{tv.data});
                int result = ta2.getDimensionPixelSize(0, defaultValue);
                ta2.recycle();
                return result;
            }
        }
        return ta.getDimensionPixelSize(index, defaultValue);
    }

    /**
     * Prefers loading the drawable by resource id through ArrayMapper.getDrawable. It falls back
     * to the TypedArray's own getDrawable when the attribute is absent, has no resource id (for
     * example an inline colour), or that loader returns null.
     */
    public static Drawable resolveDrawable(Context context, TypedArray ta, int index) {
        if (ta.hasValue(index)) {
            int resId = ta.getResourceId(index, 0);
            if (resId != 0) {
                Drawable drawable = ArrayMapper.getDrawable(context, resId);
                if (drawable != null) return drawable;
            }
        }
        return ta.getDrawable(index);
    }

    /**
     * Works like resolveColorStateList, except that the attributes come from the holder's primary
     * field cast to TypedArray. The fallback goes through the holder's getColorStateList.
     */
    public static ColorStateList resolveColorStateListFromHolder(Context context, RadioUiHelper arr, int index) {
        TypedArray ta = (TypedArray) arr.primary;
        if (ta.hasValue(index)) {
            int resId = ta.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList result = AppCompatResources.getColorStateList(context, resId);
                if (result != null) return result;
            }
        }
        return arr.getColorStateList(index);
    }

    /**
     * Loads a resource-backed colour state list through AppCompatResources, which supports theme
     * attributes inside colour XML. Otherwise it falls back to the TypedArray's own value.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray ta, int index) {
        if (ta.hasValue(index)) {
            int resId = ta.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList result = AppCompatResources.getColorStateList(context, resId);
                if (result != null) return result;
            }
        }
        return ta.getColorStateList(index);
    }

    /**
     * Searches the first size entries, which must be sorted ascending. A hit returns its index;
     * with duplicates, any matching index can come back. A miss returns ~insertionPoint, which is
     * always negative. For example, for {2, 5, 9} and target 6, low ends at 2 and the result is ~2
     * = -3. With size 0 the result is -1. The unsigned shift keeps the midpoint correct even if
     * low + high overflows int.
     */
    public static final int binarySearchInt(int size, int target, int[] array) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midVal = array[mid];
            if (midVal < target) {
                low = mid + 1;
            } else if (midVal > target) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    /**
     * Same contract as binarySearchInt, but for long arrays. Note that the parameter order here is
     * (array, size, target).
     */
    public static final int binarySearchLong(long[] array, int size, long target) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midVal = array[mid];
            if (midVal < target) {
                low = mid + 1;
            } else if (midVal > target) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    /**
     * Clamps value into [min, max] and throws when the range is empty. When min equals max, that
     * single value is returned. A NaN value fails both comparisons and is returned unchanged. The
     * float, long and int versions below follow the same rules.
     */
    public static double coerceInDouble(double value, double min, double max) {
        if (min > max) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static float coerceInFloat(float value, float min, float max) {
        if (min > max) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static long coerceInLong(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static int coerceInInt(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * Raises any value below 16 to 16 and leaves larger values unchanged.
     */
    public static int coerceAtLeast16(int value) {
        if (value < 16) {
            return 16;
        }
        return value;
    }

    /**
     * Keeps the progression's bounds and applies the new step size, keeping the sign of the
     * existing step. For example, a progression with step -1 and step 3 gives step -3. A zero or
     * negative step argument throws.
     */
    public static IntRange2 stepProgression(IntRange2 r, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        int adjustedStep = r.step > 0 ? step : -step;
        return new IntRange2(r.first, r.last, adjustedStep);
    }

    /**
     * Turns the half-open range [from, until) into the closed progression from..until-1.
     * Subtracting one from Integer.MIN_VALUE would wrap around to MAX_VALUE, so that case returns
     * IntRange2.EMPTY instead.
     */
    public static IntRange2 range(int from, int until) {
        if (until <= Integer.MIN_VALUE) return IntRange2.EMPTY;
        return new IntRange2(from, until - 1, 1);
    }

    /**
     * Byte i supplies bits i*8 to i*8+7. Masking with 0xFFL stops negative bytes from
     * sign-extending into the higher bits. For example, bytes {0x34, 0x12} with numBytes 2 give
     * 0x1234 = 4660. The result is only meaningful for numBytes up to 8, because long shift
     * distances wrap modulo 64.
     */
    public static long readLittleEndianLong(InputStream inputStream, int numBytes) throws IOException {
        byte[] bytes = readFully(inputStream, numBytes);
        long result = 0;
        for (int i = 0; i < numBytes; i++) {
            result += (bytes[i] & 0xFFL) << (i * 8);
        }
        return result;
    }

    /**
     * Writes the low byte first. For example, 4660 with numBytes 2 writes {0x34, 0x12}. Bytes
     * above numBytes are dropped, and for negative values the arithmetic shift fills the upper
     * bytes with ones.
     */
    public static void writeLittleEndian(OutputStream os, long value, int numBytes) throws IOException {
        byte[] bytes = new byte[numBytes];
        for (int i = 0; i < numBytes; i++) {
            bytes[i] = (byte) ((value >> (i * 8)) & 0xFFL);
        }
        os.write(bytes);
    }

    /**
     * Loops because a single read may return fewer bytes than requested. End of stream before len
     * bytes arrive is reported through Errors.ioError with the requested length. A len of 0
     * returns an empty array without touching the stream.
     */
    public static byte[] readFully(InputStream is, int len) throws IOException {
        byte[] data = new byte[len];
        int offset = 0;
        while (offset < len) {
            int read = is.read(data, offset, len - offset);
            if (read < 0) {
                Errors.ioError(MixUtils.concatStringInt("Not enough bytes to read: ", len));
                return null;
            }
            offset += read;
        }
        return data;
    }

    /**
     * Writes exactly two little-endian bytes, so any bits above 0xFFFF are lost.
     */
    public static void writeShortLittleEndian(ByteArrayOutputStream stream, int value) throws IOException {
        writeLittleEndian(stream, value, 2);
    }

    /**
     * expectedSize is the number of compressed bytes to consume, and bufSize is the size of the
     * output array. Input is read in 2048-byte chunks, and each chunk is handed whole to the
     * inflater and decompressed into result after the bytes already written. The whole bufSize
     * array is returned, so any part the data does not fill stays zero.
     */
    public static byte[] inflateStream(FileInputStream zipStream, int expectedSize, int bufSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] result = new byte[bufSize];
            byte[] buffer = new byte[2048];
            int totalWritten = 0;
            int totalRead = 0;
            // The loop stops once the deflate stream ends, a preset dictionary is requested, or
            // all expected compressed bytes have been read. The two checks below then decide
            // whether that stop counts as success.
            while (!inflater.finished() && !inflater.needsDictionary() && totalRead < expectedSize) {
                int read = zipStream.read(buffer);
                if (read < 0) {
                    throw new IllegalStateException(
                            "Invalid zip data. Stream ended after " + totalRead + " bytes. Expected " + expectedSize + " bytes"
                    );
                }
                try {
                    inflater.setInput(buffer, 0, read);
                    int available = bufSize - totalWritten;
                    int written = inflater.inflate(result, totalWritten, available);
                    totalWritten += written;
                    totalRead += read;
                } catch (DataFormatException e) {
                    // Corrupt input is rethrown as IllegalStateException with the same message, so
                    // callers handle a single exception type for bad data.
                    throw new IllegalStateException(e.getMessage());
                }
            }
            // Success requires both conditions: exactly expectedSize compressed bytes were read,
            // and the inflater reached the end of the stream. A short stream or a dictionary
            // request fails one of them.
            if (totalRead != expectedSize) {
                throw new IllegalStateException(
                        "Didn't read enough bytes during decompression. expected=" + expectedSize + " actual=" + totalRead
                );
            }
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return result;
        } finally {
            // Runs on every path, including the failure paths, to release the inflater's native
            // memory.
            inflater.end();
        }
    }

    /**
     * True only for the combination (true, false, false). With first fixed to true, as its callers
     * here pass it, the test reduces to "neither of the other two".
     */
    public static final boolean isOnlyFirstTrue(boolean one, boolean two, boolean three) {
        return one && !two && !three;
    }

    /**
     * For example, alias "Local" with tgId 9 gives "TG 9 (Local)". A null alias gives just "TG 9".
     */
    public static final String formatTalkgroup(String alias, int tgId) {
        if (alias != null) {
            return "TG " + tgId + " (" + alias + ")";
        }
        return MixUtils.concatStringInt("TG ", tgId);
    }

    /**
     * For example, 90 gives "90°" followed by a space and whatever SignalUtils.compassPoint
     * returns for 90.
     */
    public static final String formatDegrees(int degrees) {
        return degrees + "\u00B0 " + SignalUtils.compassPoint(degrees);
    }

    /**
     * Values of 100 or more drop the decimal, and smaller values keep one. For example, 123.4
     * gives "123 km" and 12.34 gives "12.3 km". Locale.US keeps a dot as the decimal separator
     * whatever the device locale.
     */
    public static final String formatDistance(double value, String units) {
        if (value >= 100) {
            return String.format(Locale.US, "%.0f %s", value, units);
        }
        return String.format(Locale.US, "%.1f %s", value, units);
    }

    /**
     * Nested objects are counted by recursion. An array counts as its length, or as 1 when empty,
     * and its elements are never looked into. Any other value, including JSON null, counts as 1.
     * For example, {"a":1,"b":{"c":2,"d":[1,2,3]},"e":[]} gives 1 + (1 + 3) + 1 = 6.
     */
    public static int countJsonLeaves(JSONObject json) throws JSONException {
        Iterator<String> keys = json.keys();
        int count = 0;
        while (keys.hasNext()) {
            Object value = json.get(keys.next());
            count += value instanceof JSONObject ? countJsonLeaves((JSONObject) value)
                    : value instanceof JSONArray ? Math.max(1, ((JSONArray) value).length()) : 1;
        }
        return count;
    }

    /**
     * Every index before the last samples Easing.curve at (index+1)/count*0.5 and maps it to 0.5
     * minus half the curve value. For example, with count 4 and index 0 the curve is sampled at
     * 0.125. The result is clamped into [0, 1], although a NaN slips through the clamp unchanged.
     * The last index, and any index beyond it, always gets 1.
     */
    public static float fadeFraction(int index, int count) {
        if (index < count - 1) {
            float fraction = 0.5F - Easing.curve((float) (index + 1) / count * 0.5F) * 0.5F;
            if (fraction < 0.0F) {
                return 0.0F;
            }
            if (!(fraction > 1.0F)) {
                return fraction;
            }
        }
        return 1.0F;
    }

    /**
     * Builds one GainEntry per array element that is a JSON object with valid fields, keeping the
     * input order. Any element that is not an object, or fails any field check, is skipped with
     * continue rather than aborting the parse.
     */
    public static ArrayList parseLevelEntries(JSONArray json) {
        IntRange2 range = range(0, json.length());
        ArrayList result = new ArrayList<>();
        Iterator it = range.iterator();
        while (true) {
            IntRangeIterator rangeIt = (IntRangeIterator) it;
            if (!rangeIt.hasNext()) {
                return result;
            }
            JSONObject obj = json.optJSONObject(rangeIt.nextInt());
            Buffer codec;
            int rev;
            GainKind direction;
            double gain;
            String network;
            if (obj == null) continue;
            String codecStr = AppLocator.stringOrNull(obj, "codec");
            if (codecStr == null) continue;

            // The codec string must exactly match the key of one of Buffer.ENTRIES, checked
            // case-sensitively. An unknown codec skips the element.
            Iterator codecIt = Buffer.ENTRIES.iterator();
            Buffer matchedCodec = null;
            while (codecIt.hasNext()) {
                Buffer c = (Buffer) codecIt.next();
                if (c.key.equals(codecStr)) {
                    matchedCodec = c;
                    break;
                }
            }
            codec = matchedCodec;
            if (codec == null) continue;

            Integer revInt = AppLocator.intOrNull(obj, "level_rev");
            if (revInt == null) continue;
            rev = revInt;

            String directionStr = AppLocator.stringOrNull(obj, "direction");
            // A missing direction defaults to RX. A direction that is present but matches no
            // GainKind key leaves localDirection null, so the element is skipped below.
            GainKind localDirection = GainKind.RX;
            if (directionStr != null) {
                Iterator it2 = GainKind.ENTRIES.iterator();
                GainKind matched = null;
                while (it2.hasNext()) {
                    GainKind g = (GainKind) it2.next();
                    if (g.key.equals(directionStr)) {
                        matched = g;
                        break;
                    }
                }
                localDirection = matched;
            }
            direction = localDirection;
            if (direction == null) continue;

            Double gainDb = AppLocator.doubleOrNull(obj, "gain_db");
            if (gainDb == null) continue;
            Double gainCheck = gainDb;
            // Rejects NaN and infinite gains, using the same finiteness test as parseBearing.
            boolean inRange = Math.abs(gainCheck) <= Double.MAX_VALUE;
            if (!inRange) continue;
            gain = gainCheck;

            String networkStr = AppLocator.stringOrNull(obj, "network");
            // A blank or missing network is stored as null, not as an empty string.
            network = (networkStr == null || TextUtils2.isBlank(networkStr)) ? null : networkStr;

            result.add(new GainEntry(codec, rev, network, direction, gain));
        }
    }

    /**
     * Does nothing when the layout has no secondary panel. Otherwise it records the panel on the
     * activity and in the app cache, highlights the matching tab, then opens the panel. An unknown
     * name opens memories, but currentPanel and the cache keep the unknown name, so a later
     * restore asks for it again.
     */
    public static final void showSecondaryPanel(RadioActivity activity, String panel) {
        if (activity.secondaryPanel == null) return;
        activity.currentPanel = panel;
        AppLocator.getApp(activity).putCache("last_secondary_panel", panel);
        highlightTab(activity, panel);

        switch (panel) {
            case "repeaters":
                showRepeatersPanel(activity, R.id.secondary_fragment_container);
                break;
            case "memories":
                showMemoriesPanel(activity);
                break;
            case "call_log":
                // The call log is opened through the activity itself, not through a fragment
                // transaction here.
                activity.showCallLog(true);
                break;
            case "settings":
                BaseCallAction.showSettings(activity, R.id.secondary_fragment_container, null);
                break;
            default:
                showMemoriesPanel(activity);
                break;
        }
    }

    /**
     * The memories list is read-only unless a flavor exists and allows editing memories; a missing
     * flavor therefore means read-only. The fragment always replaces the secondary container under
     * the tag "memories".
     */
    public static final void showMemoriesPanel(RadioActivity activity) {
        RadioApp app = AppLocator.getApp(activity);
        FlavorConfig flavor = app.flavor;
        boolean canEdit = flavor != null && flavor.canEditMemories();
        Pair2[] args = new Pair2[1];
        Fragment2 memoriesFragment = new ZoneListFragment();
        args[0] = new Pair2("read_only", !canEdit);
        memoriesFragment.setArguments(ArrayMapper.bundleOf(args));
        SavedStateHolder fm = activity.fragmentManager();
        PanelTransaction ft = new PanelTransaction(fm);
        ft.replace(R.id.secondary_fragment_container, memoriesFragment, "memories");
        ft.commit();
    }

    /**
     * Editing is allowed only when a flavor exists and its "repeaters" flag is true. Unlike the
     * memories panel, the caller chooses the container.
     */
    public static final void showRepeatersPanel(RadioActivity activity, int containerId) {
        RadioApp app = AppLocator.getApp(activity);
        FlavorConfig flavor = app.flavor;
        boolean canEdit = flavor != null && flavor.getFlag("repeaters", false);
        Pair2[] args = new Pair2[1];
        SavedStateHolder fm = activity.fragmentManager();
        PanelTransaction ft = new PanelTransaction(fm);
        Fragment2 repeatersFragment = new RadioFragment();
        args[0] = new Pair2("read_only", !canEdit);
        repeatersFragment.setArguments(ArrayMapper.bundleOf(args));
        ft.replace(containerId, repeatersFragment, "repeaters");
        ft.commit();
    }

    /**
     * Does nothing when the secondary container is empty.
     */
    public static final void removeSecondaryFragment(RadioActivity activity) {
        Fragment2 existing = activity.fragmentManager().findFragmentById(R.id.secondary_fragment_container);
        if (existing == null) return;
        if (existing instanceof TransmitterListFragment) {
            // When a TransmitterListFragment is being removed, the activity's callLogFragment
            // reference is cleared, so the activity stops pointing at a fragment that is leaving.
            activity.callLogFragment = null;
        }
        SavedStateHolder fm = activity.fragmentManager();
        PanelTransaction ft = new PanelTransaction(fm);
        ft.remove(existing);
        ft.commit();
    }

    /**
     * Requires all three: a secondary panel in the layout, a smallest width of at least 600 dp,
     * and a current width of at least 720 dp. For example, a 600 dp device is wide enough in
     * landscape at 960 dp but not in portrait at 600 dp.
     */
    public static final boolean isTabletLayout(RadioActivity activity) {
        boolean hasSecondary = activity.secondaryPanel != null;
        int widthDp = activity.getResources().getConfiguration().screenWidthDp;
        boolean isTablet = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        return isTablet && hasSecondary && widthDp >= 720;
    }

    /**
     * The account dialog of the activity's dialog helper: while the radio settings are not ready,
     * the dialog that says why the account is kept off the network; nothing once they are. Guess:
     * the action that calls this names only a dialog of the activity.
     */
    public static final void showDialog(RadioActivity activity) {
        activity.dialogHelper.showOptions(null, new ResultDispatcher3((byte) 22));
    }

    /** Moves the focus to the activity's view with this id, when the layout has it. */
    public static final void focusView(RadioActivity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Skips work on non-tablet layouts and once the fragment state is saved, because committing a
     * fragment transaction after state is saved throws.
     */
    public static final void restoreSecondaryPanel(RadioActivity activity) {
        if (!isTabletLayout(activity)) return;
        if (activity.fragmentManager().isStateSaved()) return;

        Fragment2 existing = activity.fragmentManager().findFragmentById(R.id.secondary_fragment_container);
        boolean exists = existing != null;
        KeyguardManager kgm = activity.getSystemService(KeyguardManager.class);
        boolean locked = kgm != null && kgm.isKeyguardLocked();

        // While the keyguard is locked, any shown panel is removed and every tab highlight is
        // cleared.
        if (exists && locked) {
            removeSecondaryFragment(activity);
            highlightTab(activity, "");
            return;
        }

        // With no panel shown and the device unlocked, the panel is opened. The choice is
        // currentPanel first, then the stored "last_secondary_panel", then "memories". A shown
        // panel while unlocked, or no panel while locked, is left alone.
        if (isOnlyFirstTrue(true, exists, locked)) {
            String panel = activity.currentPanel;
            if (panel == null) {
                String stored = AppLocator.getApp(activity).preferences.getString("last_secondary_panel");
                panel = stored != null ? stored : "memories";
            }
            showSecondaryPanel(activity, panel);
        }
    }

    /**
     * Takes the width figures as arguments instead of reading the current configuration as
     * isTabletLayout does. This lets a caller apply a configuration that has not yet reached the
     * resources.
     */
    public static final void updateLayoutForSize(RadioActivity activity, int widthDp, int smallestWidthDp) {
        if (activity.secondaryPanel == null) return;
        View divider = activity.findViewById(R.id.panel_divider);
        if (divider == null) return;

        boolean isTablet = smallestWidthDp >= 600;
        boolean hasEnoughSpace = widthDp >= 720;

        // Below 600 dp smallest width or 720 dp current width, the divider and panel are hidden
        // and the panel's fragment is removed.
        if (!isTablet || !hasEnoughSpace) {
            divider.setVisibility(View.GONE);
            activity.secondaryPanel.setVisibility(View.GONE);
            removeSecondaryFragment(activity);
            return;
        }

        divider.setVisibility(View.VISIBLE);
        activity.secondaryPanel.setVisibility(View.VISIBLE);

        boolean exists = activity.fragmentManager().findFragmentById(R.id.secondary_fragment_container) != null;
        KeyguardManager kgm = activity.getSystemService(KeyguardManager.class);
        boolean locked = kgm != null && kgm.isKeyguardLocked();

        if (isOnlyFirstTrue(true, exists, locked)) {
            String panel = activity.currentPanel;
            if (panel == null) {
                String stored = AppLocator.getApp(activity).preferences.getString("last_secondary_panel");
                panel = stored != null ? stored : "memories";
            }
            showSecondaryPanel(activity, panel);
        } else if (exists && locked) {
            removeSecondaryFragment(activity);
            highlightTab(activity, "");
        } else if (!locked) {
            String panel = activity.currentPanel;
            if (panel == null) {
                String stored = AppLocator.getApp(activity).preferences.getString("last_secondary_panel");
                panel = stored != null ? stored : "memories";
            }
            activity.currentPanel = panel;
            highlightTab(activity, panel);
        }
    }

    /**
     * Chooses an action from three inputs: whether both the IP server and IP user preferences are
     * non-empty, the current mode, and whether the stage is IDLE. Without both preferences the
     * result is NONE. In IP mode it is RESTORE only when idle and the session is not connected. In
     * any other mode it is SWITCH_TO_IP when idle and WAIT otherwise.
     */
    public static final void handleSearchState(RadioActivity activity) {
        RadioApp app = AppLocator.getApp(activity);
        boolean ok = ((CharSequence) RadioApp.readPreference(app, PrefKeys.IP_SERVER)).length() > 0
                && ((CharSequence) RadioApp.readPreference(app, PrefKeys.IP_USER)).length() > 0;
        RadioMode2 mode = activity.getViewModel().mode;
        ConnectionState3 es = activity.getSession().machine.state;
        boolean isSearch = activity.getViewModel().stage == LinkMode.IDLE;

        AdvanceAction result = AdvanceAction.NONE;
        RadioMode2 sat = RadioMode2.IP;
        if (ok) {
            if (mode == sat) {
                if (isSearch && !RadioHelpers.isConnected(es)) {
                    result = AdvanceAction.RESTORE;
                }
            } else {
                result = isSearch ? AdvanceAction.SWITCH_TO_IP : AdvanceAction.WAIT;
            }
        }

        result.name();
        mode.name();
        es.name();

        // WAIT only records the current elapsed realtime in BaseCallAction.callId and returns
        // before the overlay is touched.
        if (result == AdvanceAction.WAIT) {
            BaseCallAction.callId = SystemClock.elapsedRealtime();
            return;
        }

        // For every other result, including NONE, a visible overlay is hidden before the chosen
        // action runs.
        if (activity.contentOverlay != null && activity.contentOverlay.getVisibility() == View.VISIBLE) {
            activity.hideOverlay();
        }

        switch (result) {
            case WAIT: // unreachable
            case NONE:
                break;
            case RESTORE:
                // The reconnect and the mode switch below each run only when handleMenuAction
                // returns true. Each is given its own ResultDispatcher3.
                if (activity.handleMenuAction(2131821260, new ResultDispatcher3((byte) 22))) {
                    StringUtils2.reconnect(activity);
                }
                break;
            case SWITCH_TO_IP:
                if (activity.handleMenuAction(2131821260, new ResultDispatcher3((byte) 23))) {
                    activity.setMode(sat);
                }
                break;
            default:
                Errors.noWhenBranchMatched();
                break;
        }
    }

    public static final void applyRepeaterSelection(RadioActivity activity, RepeaterEntry repeater,
                                                    Integer slot, Integer tsTalkgroup, String label) {
        // Any visible overlay is closed first, and the method stops early if the activity refuses
        // a switch to DMR.
        dismissPopup(activity);
        RadioMode2 target = RadioMode2.DMR;
        if (!activity.canSwitchMode(target)) {
            return;
        }

        PttSession session = activity.getViewModel().channelSettings;
        // The low frequency is the repeater frequency, and the high frequency is its effective
        // transmit value from getEffectiveValue. The colour code and network name are copied only
        // when present, so earlier values stay when they are absent.
        session.lowFreq = repeater.frequency;
        session.highFreq = getEffectiveValue(repeater);
        Number cc = repeater.dmrColorCode;
        if (cc != null) {
            session.first = cc.intValue();
        }
        // tsTalkgroup is unboxed here, so a null argument throws NullPointerException. slot may be
        // null; the toast then leaves out its TG part.
        session.timeslot = tsTalkgroup.intValue();
        session.setLabel(label != null ? label : "", slot);
        String net = repeater.dmrNetwork;
        if (net != null) {
            session.name = net;
        }
        session.pre = "Repeater";
        session.callsign = repeater.callsign;

        // A channel with an empty code triggers a background lookup on the app's lookup executor.
        // The callback is bound to the activity's chunk buffer and this channel id.
        if (session.code.length() == 0) {
            ChunkBuffer buffer = activity.chunkBuffer;
            int channelId = session.id;
            String network = repeater.dmrNetwork;
            ChannelCallback callback = new ChannelCallback(buffer, channelId, (byte) 2);
            RadioApp app = AppLocator.getApp(buffer.context);
            app.lookupExecutor.execute(new ChannelLookupTask(app, network, channelId, buffer, callback));
        }

        // Read before setMode, because setMode changes the view model's mode and the comparison
        // would be lost afterwards. A real mode change pushes the full radio settings; staying in
        // DMR only reruns the radio service.
        boolean needsModeSwitch = activity.getViewModel().mode != target;
        if (!activity.setMode(target)) {
            return;
        }

        if (needsModeSwitch) {
            activity.getViewModel().pushRadioSettings();
        } else {
            activity.radioService.run();
        }
        activity.getViewModel().releaseResources();

        String tgLabel = slot != null ? " TG " + slot : "";
        String msg = activity.getString(2131822157, repeater.callsign, tgLabel);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the content overlay only if the layout has one and it is currently visible.
     */
    public static final void dismissPopup(RadioActivity activity) {
        if (activity.contentOverlay != null && activity.contentOverlay.getVisibility() == View.VISIBLE) {
            activity.hideOverlay();
        }
    }

    /**
     * Builds a vertical form with a label, a spinner filled from a string array, a hint and a
     * numeric field, wrapped in a ScrollView so it can scroll when the keyboard takes space.
     * ChoiceListener receives the spinner, the field, the activity and the repeater, and handles
     * the positive button. The negative button only closes the dialog.
     */
    public static final void showTalkgroupDialog(RadioActivity activity, RepeaterEntry repeater) {
        Resources res = activity.getResources();
        int padding = res.getDimensionPixelSize(2131166331);
        int padding2 = res.getDimensionPixelSize(2131166329);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding2, padding, 0);

        TextView tgLabel = new TextView(activity);
        tgLabel.setText(activity.getString(2131821576));
        layout.addView(tgLabel);

        Spinner slotSpinner = new Spinner(activity);
        String[] slotOptions = activity.getResources().getStringArray(2130903056);
        ArrayAdapter<String> slotAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, Arrays.asList(slotOptions));
        slotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        slotSpinner.setAdapter(slotAdapter);
        layout.addView(slotSpinner);

        TextView customHint = new TextView(activity);
        customHint.setText(activity.getString(2131821566));
        customHint.setPadding(0, padding2, 0, 0);
        layout.addView(customHint);

        EditText customField = new EditText(activity);
        customField.setInputType(InputType.TYPE_CLASS_NUMBER);
        customField.setHint(activity.getString(2131821082));
        layout.addView(customField);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);

        AlertBuilder builder = new AlertBuilder(activity);
        String message = activity.getString(2131820909, repeater.callsign);
        ((AlertParams) builder.target).title = message;
        builder.setView(scrollView);
        builder.setPositiveButton(activity.getString(2131820657),
                new ChoiceListener(slotSpinner, customField, activity, repeater));
        builder.setNegativeButton(activity.getString(2131820832), null);

        Dialog dlg = builder.create();
        Window win = dlg.getWindow();
        if (win != null) {
            // SOFT_INPUT_ADJUST_PAN pans the window so the focused field stays visible above the
            // keyboard, without resizing the dialog.
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        dlg.show();
        // The IME options and the Done listener are set after show(). HideKeyboardOnDone handles
        // the Done key for the custom field, which then takes focus.
        customField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        customField.setOnEditorActionListener(new HideKeyboardOnDone(activity, customField));
        customField.requestFocus();
    }

    /**
     * Status ordinal 0 becomes a filled disc, 1 a ring with a filled centre, and 2 a bare ring.
     * Any other ordinal goes to Errors.noWhenBranchMatched, and null is returned if that call
     * comes back.
     */
    public static final Drawable createMarkerDrawable(Context context, OnlineStatus status) {
        float density = context.getResources().getDisplayMetrics().density;
        // 1.5 dp is truncated to whole pixels. For example, density 2.0 gives a 3 px stroke, while
        // density 1.0 gives 1 px.
        int strokeWidth = (int) (1.5f * density);

        ShapeType type = switch (status.ordinal()) {
            case 0 -> ShapeType.DISC;
            case 1 -> ShapeType.RING_WITH_CENTER;
            case 2 -> ShapeType.RING;
            default -> { Errors.noWhenBranchMatched(); yield null; }
        };
        if (type == null) return null;

        return switch (type) {
            case DISC -> {
                int c = context.getColor(2131101098);
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                d.setColor(c);
                yield d;
            }
            case RING -> {
                int c = AppConfig.resolveColor(context, R.attr.colorOutline);
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                d.setColor(Color.TRANSPARENT);
                d.setStroke(strokeWidth, c);
                yield d;
            }
            // The ring and its centre share the textSecondary colour. The centre is inset 3.5 dp
            // on every side, which is 7 px at density 2.0.
            case RING_WITH_CENTER -> {
                int c = AppConfig.resolveColor(context, R.attr.textSecondary);
                int inset = (int) (density * 3.5f);
                GradientDrawable ring = new GradientDrawable();
                ring.setShape(GradientDrawable.OVAL);
                ring.setColor(Color.TRANSPARENT);
                ring.setStroke(strokeWidth, c);
                GradientDrawable center = new GradientDrawable();
                center.setShape(GradientDrawable.OVAL);
                center.setColor(c);
                LayerDrawable layers = new LayerDrawable(new GradientDrawable[]{ring, center});
                layers.setLayerInset(1, inset, inset, inset, inset);
                yield layers;
            }
            default -> { Errors.noWhenBranchMatched(); yield null; }
        };
    }

    /**
     * Packs four 72-bit fields into out[0..8], most significant bit of each byte first, so out
     * must hold at least 9 bytes. BitLayout.V1Groups picks which field feeds each output bit and
     * BitLayout.V1Shifts picks which bit of that field.
     */
    public static void encodeCodewords(IntBuffer data, byte[] out) {
        int slot0 = data.slots[0];
        // Only the low 12 bits of the first slot are kept. They feed EccCodec.encode12 and also
        // seed the scrambling mask below.
        int overhead = slot0 & 0xFFF;
        int cParity = EccCodec.encode12(overhead);
        int bParity = EccCodec.encodeWord(data.slots[1]);

        // 23-bit scrambling mask from a linear congruential sequence seeded by the first word
        int b = overhead << 4;
        int mask = 0;
        for (int r = 0; r < 23; r++) {
            // Each round keeps only bit 15 of the 16-bit state, so 23 rounds give 23 mask bits,
            // with the first round's bit the most significant. For example, with an overhead of 0
            // the first state is 13849, which is below 32768, so the top mask bit is 0.
            b = (173 * b + 13849) & 0xFFFF;
            mask = (mask << 1) | (b >>> 15);
        }
        bParity ^= mask;

        // Keeps 11 bits of slot 2 and 14 bits of slot 3.
        int slot2Bits = data.slots[2] & 0x7FF;
        int slot3Bits = data.slots[3] & 0x3FFF;

        // Clears the first nine output bytes, because the bits below are ORed in and would
        // otherwise mix with old contents.
        for (int i = 0; i < 9; i++) {
            out[i] = 0;
        }
        for (int i = 0; i < 72; i++) {
            int src = BitLayout.V1Groups[i];
            int srcValue = switch (src) {
                case 0 -> cParity;
                case 1 -> bParity;
                case 2 -> slot2Bits;
                default -> slot3Bits;
            };
            int bit = (srcValue >>> BitLayout.V1Shifts[i]) & 1;
            // Output bit i goes to byte i/8 at position 7 - i%8. For example, bit 0 sets 0x80 of
            // out[0], and bit 9 sets 0x40 of out[1].
            out[i >>> 3] |= (byte) (bit << (7 - (i & 7)));
        }
    }

    /**
     * Connecting a UDP socket sends no packets, but it makes the system pick the route and local
     * address it would use to reach host. Port 443 is used only for that route choice. The result
     * is null when the host cannot be resolved, the local address is the wildcard, or anything
     * throws.
     */
    public static String getLocalIpAddress(String host) {
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress target = InetAddress.getByName(host);
            socket.connect(target, 443);
            InetAddress localAddr = socket.getLocalAddress();
            if (localAddr != null && !localAddr.isAnyLocalAddress()) {
                String addr = localAddr.getHostAddress();
                // Drops the scope suffix that follows '%' in link-local IPv6 addresses, leaving
                // just the address.
                return addr != null ? TextUtils2.substringBefore(addr, '%') : null;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Any failure to start the viewer, such as no app handling the intent, is logged with the
     * exception message, or the class name when there is none. A long toast then shows the page
     * address so the user can open it by hand.
     */
    public static final void openDownloadPage(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Objects.requireNonNull(Uri.parse("https://downloads.radio.example/"))));
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.log('W', "UR-UI", "Download page open failed: %s",
                    new Object[]{message == null ? e.getClass().getSimpleName() : message});
            Toast.makeText(context, context.getString(2131822110, "https://downloads.radio.example/"),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A positive PL tone takes precedence over DCS and is stored as kind 1 in tenths. For example,
     * 88.5 becomes 885 after AppLocator.roundToInt. Otherwise a positive DCS code is kept as kind
     * 2. With neither, the result is Decoded.ZERO.
     */
    public static final RepeaterTones toSearchRange(RepeaterEntry repeater) {
        Integer dcs = repeater.dcsCode;
        Double plTone = repeater.plTone;

        Decoded tones;
        if (plTone != null && plTone > 0) {
            tones = new Decoded(1, AppLocator.roundToInt(plTone * 10.0));
        } else if (dcs != null && dcs > 0) {
            tones = new Decoded(2, dcs);
        } else {
            tones = Decoded.ZERO;
        }
        return new RepeaterTones(tones);
    }

    /**
     * For left and right moves, this tests whether the vertical spans of the two rectangles
     * overlap; for up and down, the horizontal spans. The comparisons use >= and <=, so edges that
     * only touch count as overlapping. Any other direction goes to Errors.illegalArgument and
     * returns false.
     */
    public static boolean overlapsInDirection(int direction, Rect source, Rect other) {
        switch (direction) {
            case 17 -> { // FOCUS_LEFT
                return other.bottom >= source.top && other.top <= source.bottom;
            }
            case 66 -> { // FOCUS_RIGHT
                return other.bottom >= source.top && other.top <= source.bottom;
            }
            case 33 -> { // FOCUS_UP
                return other.right >= source.left && other.left <= source.right;
            }
            case 130 -> { // FOCUS_DOWN
                return other.right >= source.left && other.left <= source.right;
            }
            default -> {
                Errors.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return false;
            }
        }
    }

    /**
     * The candidate must extend further in the direction of travel than the source does. For
     * example, moving left from a source spanning 100 to 200, a candidate from 0 to 150 qualifies
     * because 200 > 150 and 100 > 0. A candidate starting at 120 does not, because 100 > 120
     * fails.
     */
    public static boolean isCandidateInDirection(int direction, Rect source, Rect candidate) {
        switch (direction) {
            case 17 -> { // FOCUS_LEFT
                return (source.right > candidate.right || source.left >= candidate.right) && source.left > candidate.left;
            }
            case 66 -> { // FOCUS_RIGHT
                return (source.left < candidate.left || source.right <= candidate.left) && source.right < candidate.right;
            }
            case 33 -> { // FOCUS_UP
                return (source.bottom > candidate.bottom || source.top >= candidate.bottom) && source.top > candidate.top;
            }
            case 130 -> { // FOCUS_DOWN
                return (source.top < candidate.top || source.bottom <= candidate.top) && source.bottom < candidate.bottom;
            }
            default -> {
                Errors.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return false;
            }
        }
    }

    /**
     * Decides whether first beats second as the next focus target. The result is false at once
     * when second overlaps the source's span or first does not. For left and right, every path
     * past that check returns true.
     */
    public static boolean isBestCandidate(int direction, Rect source, Rect first, Rect second) {
        boolean firstOverlaps = overlapsInDirection(direction, source, first);
        if (overlapsInDirection(direction, source, second) || !firstOverlaps) return false;
        switch (direction) {
            case 17 -> {
                if (source.left < second.right) return true;
            }
            case 33 -> {
                if (source.top < second.bottom) return true;
            }
            case 66 -> {
                if (source.right > second.left) return true;
            }
            case 130 -> {
                if (source.bottom > second.top) return true;
            }
            default -> {
                Errors.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return false;
            }
        }
        if (direction == 17 || direction == 66) {
            return true;
        }
        // For up and down, first wins only if its gap from the source is smaller than how far
        // second reaches past the source, with that reach taken as at least 1. For example, moving
        // up with source.top 100, first.bottom 80 and second.top 50 gives a gap of 20 and a reach
        // of 50, so first wins.
        int gap = getGapInDirection(direction, source, first);
        int threshold = switch (direction) {
            case 33 -> source.top - second.top;
            case 130 -> second.bottom - source.bottom;
            default -> {
                Errors.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                yield 0;
            }
        };
        if (gap >= Math.max(1, threshold)) {
            return false;
        }
        return true;
    }

    /**
     * Measures the distance between centres across the direction of movement: the vertical centres
     * for left and right, the horizontal centres for up and down. Halves use integer division. For
     * example, tops 0 and 30 with heights 100 and 40 give centres of 50 and 50, so the distance is
     * 0.
     */
    public static int getCenterDistance(int direction, Rect rect1, Rect rect2) {
        if (direction != 17) {
            if (direction != 66) {
                if (direction != 33) {
                    if (direction != 130) {
                        Errors.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        return 0;
                    }
                    return Math.abs((rect1.left + rect1.width() / 2) - (rect2.left + rect2.width() / 2));
                }
                return Math.abs((rect1.left + rect1.width() / 2) - (rect2.left + rect2.width() / 2));
            }
        }
        return Math.abs((rect1.top + rect1.height() / 2) - (rect2.top + rect2.height() / 2));
    }

    /**
     * Gives the empty space between rect1's leading edge and rect2's facing edge, clamped at 0
     * when they overlap. For example, moving right with rect1.right 100 and rect2.left 130 gives
     * 30.
     */
    public static int getGapInDirection(int direction, Rect rect1, Rect rect2) {
        switch (direction) {
            case 17 -> {
                return Math.max(0, rect1.left - rect2.right);
            }
            case 66 -> {
                return Math.max(0, rect2.left - rect1.right);
            }
            case 33 -> {
                return Math.max(0, rect1.top - rect2.bottom);
            }
            case 130 -> {
                return Math.max(0, rect2.top - rect1.bottom);
            }
            default -> {
                Errors.illegalArgument("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return 0;
            }
        }
    }

    /**
     * Treats a font scale of 1.3 or more as large.
     */
    public static boolean hasLargeFont(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * DISCONNECTED, AUTHENTICATING and SUBSCRIBING always count as not connected. Every other
     * state also needs a positive rx or tx level, so two zero or NaN levels give false.
     */
    public static boolean isConnectedState(ConnectionState3 cs, float rxLevel, float txLevel) {
        return switch (cs) {
            case DISCONNECTED, AUTHENTICATING, SUBSCRIBING -> false;
            default -> rxLevel > 0 || txLevel > 0;
        };
    }

    public static void validateTileKey(long key) {
        tileXOf(key);
        tileYOf(key);
    }

    /**
     * Zoom must lie in 0 to 29, and x and y in [0, 2^zoom). throwTileIndexError always throws, so
     * an out-of-range value never reaches the packing step. For example, zoom 2, x 3 and y 1 pack
     * to (2 << 58) + 3 * 536870912 + 1.
     */
    public static long tileIndex(int zoom, int x, int y) {
        if (zoom < 0 || zoom > 29) {
            throwTileIndexError(zoom, zoom, "Zoom");
        }
        long side = 1 << zoom;
        if (x < 0 || x >= side) {
            throwTileIndexError(zoom, x, "X");
        }
        if (y < 0 || y >= side) {
            throwTileIndexError(zoom, y, "Y");
        }
        // zoom in the top bits, x and y in 29 bits each below it
        return ((long) zoom << 58) + ((long) x << 29) + y;
    }

    /**
     * Shifting right by 29 drops y, and the remainder by 2^29 drops the zoom above x. For example,
     * the key for zoom 2, x 3, y 1 shifts to 2 * 2^29 + 3, which leaves 3.
     */
    public static int tileXOf(long key) {
        return (int) ((key >> 29) % TILE_MODULUS);
    }

    /**
     * The remainder keeps the low 29 bits, which are y. Keys from tileIndex are never negative, so
     * the result is never negative.
     */
    public static int tileYOf(long key) {
        return (int) (key % TILE_MODULUS);
    }

    public static void throwTileIndexError(int zoom, int value, String label) {
        throw new IllegalArgumentException(
                "MapTileIndex: " + label + " (" + value + ") is too big (zoom=" + zoom + ")");
    }

    /**
     * Compresses with level 1, the fastest setting. Closing the stream in try-with-resources
     * writes out the final compressed block before toByteArray runs. A Deflater passed in from
     * outside is not ended by the stream, so the finally block ends it.
     */
    public static byte[] deflate(byte[] data) throws IOException {
        Deflater def = new Deflater(1);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try (DeflaterOutputStream dos = new DeflaterOutputStream(baos, def)) {
                dos.write(data);
            }
            return baos.toByteArray();
        } finally {
            def.end();
        }
    }

    /**
     * A null result means push-to-talk is not refused, and that is also the answer while already
     * transmitting. In IP mode the first connection state is NOT_CONNECTED and the next two are
     * CONNECTING. Any later state is refused as IP_STANDBY only while standbySeconds is positive.
     * Other modes are refused only when the RF state is not READY.
     */
    public static Refusal buildStatus(Timing t) {
        int antiRoam = t.standbySeconds;
        if (t.transmitting) return null;

        RejectReason reason;
        if (t.mode == RadioMode2.IP) {
            switch (t.connState.ordinal()) {
                case 0 -> reason = RejectReason.NOT_CONNECTED;
                case 1, 2 -> reason = RejectReason.CONNECTING;
                default -> reason = antiRoam > 0 ? RejectReason.IP_STANDBY : null;
            }
        } else {
            reason = t.rfState != RadioPowerState.READY ? RejectReason.RF_NOT_READY : null;
        }
        if (reason == null) return null;
        // Only IP_STANDBY carries the remaining seconds. For example, standbySeconds 12 gives a
        // refusal with reason IP_STANDBY and 12 seconds; every other reason carries 0.
        int standby = reason == RejectReason.IP_STANDBY ? antiRoam : 0;
        return new Refusal(reason, 0L, standby);
    }

    /**
     * Turns the satellite boot receiver on or off in the package manager; while disabled it
     * receives no broadcasts. DONT_KILL_APP keeps the app's process running while the setting
     * changes.
     */
    public static void setSatelliteBootEnabled(RadioApp app, boolean enable) {
        app.getPackageManager().setComponentEnabledSetting(
                new ComponentName(app, SatellitePassBootReceiver.class),
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Checks in priority order: a muted microphone wins over a refusal, and a refusal wins over
     * the idle state. Only the not-ready item repeats its text as the third argument.
     */
    public static BarSpec buildStatusItem(BinaryFunction ctx, boolean muted, Refusal status) {
        if (muted) {
            return new BarSpec(
                    ArrayMapper.getString(ctx, 2131821402),
                    PttState.MIC_OFF, null);
        }
        if (status != null) {
            String text = getStatusText(status, ctx);
            return new BarSpec(text, PttState.NOT_READY, text);
        }
        return new BarSpec(
                ArrayMapper.getString(ctx, 2131820658),
                PttState.IDLE, null);
    }

    /**
     * The reason is matched by ordinal, so the text chosen depends on the declaration order of
     * RejectReason; reordering that enum changes the messages. Ordinal 3 is the only one whose
     * string is formatted with the seconds left.
     */
    public static String getStatusText(Refusal status, BinaryFunction ctx) {
        switch (status.reason.ordinal()) {
            case 0:
                return ArrayMapper.getString(ctx, 2131821413);
            case 1:
                return ArrayMapper.getString(ctx, 2131821414);
            case 2:
                return ArrayMapper.getString(ctx, 2131821415);
            case 3:
                return ArrayMapper.getString(ctx, 2131821416, status.standbySecondsLeft);
            case 4:
                return ArrayMapper.getString(ctx, 2131821407);
            case 5:
                return ArrayMapper.getString(ctx, 2131821207);
            case 6:
                return ArrayMapper.getString(ctx, 2131821409);
            case 7:
                return ArrayMapper.getString(ctx, 2131821408);
            case 8:
                return ArrayMapper.getString(ctx, 2131821411);
            case 9:
                return ArrayMapper.getString(ctx, 2131821412);
            case 10:
                return ArrayMapper.getString(ctx, 2131821410);
            case 11:
                return ArrayMapper.getString(ctx, 2131821418);
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }

    /**
     * The tiers are tested from strictest to loosest, and the first match wins. For example,
     * quality 98 with rssi 30 and snr 10 fails the first tier on quality and takes the second
     * icon. Any positive quality gets at least the fourth icon, and quality 0 or less gets the
     * last.
     */
    public static int signalIconRes(float rssi, float snr, int quality) {
        if (quality >= 99 && rssi <= 40 && snr <= 15) return 2131230927;
        if (quality >= 97 && rssi <= 80 && snr <= 30) return 2131230926;
        if (quality >= 95 && rssi <= 150 && snr <= 50) return 2131230925;
        if (quality > 0) return 2131230924;
        return 2131230923;
    }

    /**
     * Whether the voice link is up and measured: past authenticating and subscribing, with a
     * measured round trip and not every packet lost (a guess at the limits: the tree gives none).
     */
    public static boolean isHealthy(ConnectionState3 state, float latency, float packetLossPercent) {
        // Relies on the declaration order of ConnectionState3: every state declared at or after
        // IDLE passes this first test.
        return state.ordinal() >= ConnectionState3.IDLE.ordinal() && latency > 0f && packetLossPercent < 100f;
    }

    /**
     * POOR is tested before FAIR, so a single bad figure is enough to decide. The limits are
     * exclusive: jitter of exactly 200 with low loss and transitions is FAIR, not POOR. For
     * example, jitter 100, loss 10 and no transitions give FAIR.
     */
    public static LinkQuality classifyLinkQuality(float jitterMs, float packetLoss, float dxLapTransitions) {
        LinkQuality quality = LinkQuality.GOOD;
        if (jitterMs > 200 || packetLoss > 60 || dxLapTransitions > 3) {
            quality = LinkQuality.POOR;
        } else if (jitterMs > 80 || packetLoss > 30 || dxLapTransitions > 1) {
            quality = LinkQuality.FAIR;
        }
        return quality;
    }

    /**
     * A null argument is ignored. An IOException from close is printed rather than rethrown, but
     * runtime exceptions still propagate.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null here; subclasses may override it.
     */
    public SyncResult getSynchronousResult(Context context, Object input) {
        return null;
    }

    /**
     * Subclasses supply these font callbacks and intent conversions. No method in this class calls
     * them.
     */
    public abstract void onFontFailed(int reason);

    public abstract void onFontLoaded(Typeface typeface, boolean fromCache);

    public abstract Object parseResult(int resultCode, Intent intent);

    public abstract Intent createIntent(Context context, Object input);
}
