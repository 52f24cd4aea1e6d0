package unnamed;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.tordavio.radio.RadioApp;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers of the app: the RadioApp behind any Context, nullable reads of JSON fields,
 * rounding, short time spans, and the sun's position for day/night decisions.
 */
public final class AppLocator {

    private AppLocator() {
    }

    /** The application object, reached from any Context of this app. */
    public static RadioApp getApp(Context context) {
        return (RadioApp) context.getApplicationContext();
    }

    /** The app's preferences, reached from any Context of this app. */
    public static Preferences prefsFor(Context context) {
        return getApp(context).preferences;
    }

    /**
     * True when an element set describes no orbit to draw: no positive mean motion (so no period),
     * or a perigee below the Earth's surface (the semi-major axis in Earth radii from the mean
     * motion, as SatelliteGeometry's SGP4 takes it).
     */
    public static boolean isDecayed(TleElements tle) {
        double n = tle.meanMotionRadPerMin;
        if (!(n > 0.0)) {
            return true;
        }
        double semiMajorAxis = Math.pow(0.0743669161 / n, 2.0 / 3.0);
        return semiMajorAxis * (1.0 - tle.eccentricity) < 1.0;
    }

    /** The string at key, or null when the key is absent, JSON null or not a string. */
    public static String stringOrNull(JSONObject obj, String key) {
        Object value = obj.opt(key);
        return value instanceof String ? (String) value : null;
    }

    /** The number at key, or null when the key is absent, JSON null or not a number. */
    public static Number numberOrNull(JSONObject obj, String key) {
        Object value = obj.opt(key);
        return value instanceof Number ? (Number) value : null;
    }

    public static Integer intOrNull(JSONObject obj, String key) {
        Number value = numberOrNull(obj, key);
        return value != null ? Integer.valueOf(value.intValue()) : null;
    }

    public static Long longOrNull(JSONObject obj, String key) {
        Number value = numberOrNull(obj, key);
        return value != null ? Long.valueOf(value.longValue()) : null;
    }

    public static Double doubleOrNull(JSONObject obj, String key) {
        Number value = numberOrNull(obj, key);
        return value != null ? Double.valueOf(value.doubleValue()) : null;
    }

    /** The double argument at key, or null when the bundle has none. */
    public static Double doubleOrNull(Bundle bundle, String key) {
        return bundle.containsKey(key) ? Double.valueOf(bundle.getDouble(key)) : null;
    }

    public static Boolean optBooleanOrNull(JSONObject obj, String key) {
        Object value = obj.opt(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    /** Kotlin's roundToInt: half away from zero is Math.round; NaN cannot be rounded. */
    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return value > 2.147483647E9d ? Integer.MAX_VALUE : value < -2.147483648E9d ? Integer.MIN_VALUE : (int) Math.round(value);
    }

    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    public static long roundToLong(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /** An angle in radians as whole degrees. */
    public static int toDegreesInt(double radians) {
        return roundToInt(Math.toDegrees(radians));
    }

    /**
     * A span of time in the largest fitting unit (seconds, minutes, hours, days), in the locale of
     * the context.
     */
    public static String formatDuration(Context context, long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        Measure measure;
        if (seconds < 60L) {
            measure = new Measure(seconds, MeasureUnit.SECOND);
        } else if (seconds < 3600L) {
            measure = new Measure(seconds / 60L, MeasureUnit.MINUTE);
        } else if (seconds < 86400L) {
            measure = new Measure(seconds / 3600L, MeasureUnit.HOUR);
        } else {
            measure = new Measure(seconds / 86400L, MeasureUnit.DAY);
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.SHORT).format(measure);
    }

    /** How long ago something happened ("5 min ago"): formatDuration inside elapsed_ago. */
    public static String formatAge(Context context, long ageMillis) {
        return context.getString(com.tordavio.radio.R.string.elapsed_ago, formatDuration(context, ageMillis));
    }

    /** A measured value (a location accuracy in metres) with at most one decimal: 12 or 12.3. */
    public static String formatDecimal(float value) {
        return new java.text.DecimalFormat("0.#").format(value);
    }

    /**
     * Draws the eye to a newly added control once per install: the first call for a feature name
     * pulses the view and records the name; later calls leave the view as it is.
     */
    public static void showFeatureHint(android.view.View view, String feature) {
        android.content.SharedPreferences prefs = view.getContext().getSharedPreferences("feature_hints", Context.MODE_PRIVATE);
        if (prefs.getBoolean(feature, false)) return;
        prefs.edit().putBoolean(feature, true).apply();
        view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300L)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(300L)).start();
    }

    /** Opens url in whatever app handles it; nothing happens when no app can. */
    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log('W', "UR-UI", "No app opens %s", new Object[]{url});
        }
    }

    /** The system settings page of the package. */
    public static Intent appDetailsIntent(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    /** Kotlin's checkRadix. */
    public static int requireRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    /** Kotlin's TypeIntrinsics cast failure for a read-only value used as a mutable type. */
    public static void throwCastException(Object value, String typeName) {
        String name = value == null ? "null" : value.getClass().getName();
        ClassCastException e = new ClassCastException(name + " cannot be cast to " + typeName);
        throw e;
    }

    /** Whether the app may show full-screen intents (always before API 34). */
    public static boolean isAvailable(Context context) {
        if (Build.VERSION.SDK_INT < 34) {
            return true;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        return manager != null && manager.canUseFullScreenIntent();
    }

    /** Whether the app's notifications are turned on. */
    public static boolean isConfigured(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The animation resource the theme gives for one of the activity transition attributes. */
    public static int resolveAnimationAttr(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resId = array.getResourceId(0, -1);
        array.recycle();
        return resId;
    }

    /** Upper-case callsign without surrounding blanks, or null when nothing is left. */
    public static String normalizeCallsign(String callsign) {
        if (callsign == null) {
            return null;
        }
        String trimmed = callsign.trim().toUpperCase(Locale.ROOT);
        return trimmed.length() == 0 ? null : trimmed;
    }

    /**
     * "lat,lon" in decimal degrees as a pair of Doubles; null when it doesn't parse or is out of
     * range.
     */
    public static Pair2 parseCoordinates(String text) {
        if (text == null) {
            return null;
        }
        int comma = text.indexOf(',');
        if (comma < 0) {
            return null;
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(text.substring(0, comma).trim());
            lon = Double.parseDouble(text.substring(comma + 1).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90.0d || Math.abs(lon) > 180.0d) {
            return null;
        }
        return new Pair2(Double.valueOf(lat), Double.valueOf(lon));
    }

    /**
     * The point where the sun stands overhead at timeMs: its declination (radians) and longitude
     * (degrees east), from the low-precision solar coordinates of the Astronomical Almanac.
     */
    public static SubsolarPoint subsolarPoint(long timeMs) {
        double days = timeMs / 86400000.0d - 10957.5d;
        double meanLon = Math.toRadians(280.460d + 0.9856474d * days);
        double meanAnomaly = Math.toRadians(357.528d + 0.9856003d * days);
        double eclipticLon = meanLon + Math.toRadians(1.915d * Math.sin(meanAnomaly) + 0.020d * Math.sin(2.0d * meanAnomaly));
        double obliquity = Math.toRadians(23.439d - 0.0000004d * days);
        double declination = Math.asin(Math.sin(obliquity) * Math.sin(eclipticLon));
        double rightAscension = Math.atan2(Math.cos(obliquity) * Math.sin(eclipticLon), Math.cos(eclipticLon));
        double gmstDeg = 280.46061837d + 360.98564736629d * days;
        double lonDeg = Math.toDegrees(rightAscension) - gmstDeg;
        lonDeg = ((lonDeg + 180.0d) % 360.0d + 360.0d) % 360.0d - 180.0d;
        return new SubsolarPoint(declination, lonDeg);
    }

    /** Elevation of the sun's centre above the horizon, in degrees. */
    public static double sunElevation(double latitude, double longitude, long timeMs) {
        SubsolarPoint sun = subsolarPoint(timeMs);
        double lat = Math.toRadians(latitude);
        double hourAngle = Math.toRadians(longitude - sun.longitudeDeg);
        double sinElevation = Math.sin(lat) * Math.sin(sun.declinationRad)
                + Math.cos(lat) * Math.cos(sun.declinationRad) * Math.cos(hourAngle);
        return Math.toDegrees(Math.asin(Math.max(-1.0d, Math.min(1.0d, sinElevation))));
    }

    /** Night is the sun below the horizon. */
    public static boolean isNight(double latitude, double longitude, long timeMs) {
        return sunElevation(latitude, longitude, timeMs) < 0.0d;
    }

    /**
     * The per-type diagnostics controls sent by the server: {type: {enabled, sample, cap}}, each
     * field optional. A null object gives an empty map; entries that are not objects are skipped.
     */
    public static Map parseTypeControls(JSONObject types) {
        LinkedHashMap controls = new LinkedHashMap();
        if (types == null) {
            return controls;
        }
        Iterator<String> names = types.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject control = types.optJSONObject(name);
            if (control != null) {
                controls.put(name, new TypeControl(optBooleanOrNull(control, "enabled"), doubleOrNull(control, "sample"),
                        intOrNull(control, "cap")));
            }
        }
        return controls;
    }

    /** count bits of data from bit offset on, most significant bit first. */
    public static int readBits(int offset, byte[] data, int count) {
        int value = 0;
        for (int i = offset; i < offset + count; i++) {
            value = (value << 1) | (data[i >>> 3] >>> (7 - (i & 7)) & 1);
        }
        return value;
    }
    /**
     * True when the TLE gives no usable orbit now: the SGP4 model fails on it (eccentricity out
     * of range, or the orbit has decayed below the Earth's surface).
     */
    public static boolean isInvalid(TleElements tle) {
        return SatelliteGeometry.propagate(tle, tle.minutesSinceEpoch(System.currentTimeMillis())) == null;
    }

    /** Shows a memory's radio mode label ("FM", "DMR", "IP") in its row; an empty mode hides it. */
    public static void setModeIcon(TextView view, String mode) {
        view.setText(mode);
        view.setVisibility(mode.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Packs the nine decision fields into the buffer's first four words (ThemeResolver.compressIndices). */
    public static void packIndices(int[] fields, IntBuffer buffer) {
        ThemeResolver.compressIndices(fields, buffer.slots);
    }

    /**
     * Whether obj is one of the app's function types of the given arity (ClassReference.typeIndex
     * maps each function type to its arity).
     */
    public static boolean isFunctionOfArity(int arity, Object obj) {
        for (Object o : ClassReference.typeIndex.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (((Number) e.getValue()).intValue() == arity && ((Class) e.getKey()).isInstance(obj)) {
                return true;
            }
        }
        return false;
    }

    /** A running time as a clock, "0:42" or "1:02:03". */
    public static String formatElapsed(Context context, long millis) {
        return android.text.format.DateUtils.formatElapsedTime(Math.max(0L, millis) / 1000L);
    }

    /**
     * The saved radio login, or null when there is none or it does not parse. The login is kept
     * as a JSON object (a guess: nothing in the tree writes it).
     */
    public static JSONObject parseLogin(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
