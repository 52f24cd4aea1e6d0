/*
 * Static helpers shared by the radio app's screens and services, grouped by concern rather than by
 * any type they belong to. Byte-level helpers build little-endian packets (buildUnifiedHeader and
 * buildVersionPacket both end in wrapPacket's 18-byte header) and read radio addresses, ASCII
 * fields and 16-bit values. Colour helpers convert sRGB channels to linear values, luminance and
 * blended channels, and turn an L* lightness into a neutral ARGB grey. Theme helpers resolve and
 * check Material and AppCompat attributes; obtainThemedAttributes runs both checks before it reads
 * the styled attributes. The rest applies dialog input to DMR and channel settings, stores
 * PrefOption values, finds parent activities, builds status rows, and pushes tile and widget state
 * through a holder kept in RadioTileService.companion.
 */
package unnamed;

import kotlin.text.Charsets;

import com.tordavio.radio.R;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;
import com.tordavio.radio.service.RadioForegroundService;
import com.tordavio.radio.service.RadioTileService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import androidx.profileinstaller.ProfileInstaller;

/**
 * Every field and every non-abstract method is static and works without an instance; only the
 * seven abstract methods need a subclass.
 */
public abstract class RadioHelpers {
    public abstract InputFilter[] filterInputs(InputFilter[] existing);

    public abstract void setExpanded(boolean expanded);

    public abstract void setCollapsed(boolean collapsed);

    public abstract boolean isActive();

    public abstract TransformationMethod transformText(TransformationMethod otherResult);

    public abstract void setIconAlpha(Object iconView, float alpha);

    public abstract float getDisplayValue(Object entry);

    public static final float[][] srgbToLmsMatrix = {{0.401288F, 0.650173F, -0.051461F}, {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}};

    public static final float[][] lmsToSrgbMatrix = {{1.8620678F, -1.0112547F, 0.14918678F}, {0.38752654F, 0.62144744F, -0.00897398F},
            {-0.0158415F, -0.03412294F, 1.0499644F}};

    // D65 reference white (CIE 1931 2-degree).
    public static final float[] whitePointD65 = {95.047F, 100.0F, 108.883F};

    /**
     * The middle row is the same 0.2126 / 0.7152 / 0.0722 weighting that relativeLuminance applies
     * to linearised channels.
     */
    public static final float[][] srgbToXyzMatrix = {{0.41233894F, 0.35762063F, 0.18051042F}, {0.2126F, 0.7152F, 0.0722F},
            {0.01932141F, 0.11916382F, 0.9503448F}};

    public static final float[] sampleTable = {-0.460938F, -0.265625F, -0.28125F, -0.0625F, -0.367188F, -0.117188F, -0.078125F,
            -0.054688F, -0.25F, -0.3125F, -0.164063F, -0.101563F, -0.15625F, -0.078125F, -0.085938F, -0.203125F,
            -0.46875F, -0.085938F, -0.171875F, 0.164063F, -0.210938F, -0.039063F, -0.117188F, 0.085938F, -0.1875F,
            -0.15625F, -0.289063F, 0.070313F, -0.179688F, -0.117188F, -0.148438F, -0.046875F, -0.320313F, -0.03125F,
            0.140625F, -0.132813F, -0.289063F, -0.140625F, 0.179688F, 0.015625F, -0.179688F, -0.226563F, -0.007813F,
            -0.101563F, -0.15625F, -0.03125F, 0.015625F, -0.09375F, -0.390625F, -0.273438F, 0.046875F, 0.03125F,
            -0.195313F, -0.203125F, -0.070313F, 0.039063F, -0.171875F, -0.15625F, -0.039063F, 0.171875F, -0.15625F,
            -0.085938F, 0.085938F, 0.125F, -0.304688F, 0.054688F, -0.210938F, -0.085938F, -0.265625F, 0.140625F,
            -0.03125F, -0.132813F, -0.242188F, 0.078125F, -0.03125F, 0.015625F, -0.203125F, 0.0F, -0.085938F,
            -0.070313F, -0.453125F, 0.171875F, -0.0625F, 0.03125F, -0.289063F, 0.125F, -0.15625F, 0.09375F, -0.179688F,
            0.257813F, -0.054688F, 0.273438F, -0.171875F, 0.226563F, -0.109375F, 0.015625F, -0.3125F, -0.007813F, 0.0F,
            0.085938F, -0.265625F, 0.265625F, 0.046875F, 0.101563F, -0.234375F, 0.109375F, 0.125F, -0.046875F,
            -0.171875F, -0.015625F, 0.09375F, 0.007813F, -0.414063F, 0.046875F, 0.101563F, 0.203125F, -0.179688F,
            0.09375F, 0.210938F, 0.125F, -0.179688F, -0.007813F, 0.007813F, 0.273438F, -0.171875F, 0.085938F, 0.007813F,
            0.132813F, -0.0625F, -0.117188F, -0.257813F, -0.15625F, -0.054688F, -0.226563F, -0.109375F, -0.015625F,
            -0.046875F, -0.164063F, -0.070313F, -0.117188F, -0.039063F, -0.03125F, -0.09375F, -0.085938F, -0.15625F,
            -0.03125F, -0.015625F, 0.039063F, -0.085938F, 0.015625F, -0.179688F, 0.164063F, -0.078125F, -0.078125F,
            -0.070313F, 0.046875F, -0.046875F, -0.195313F, -0.0625F, 0.109375F, -0.09375F, -0.046875F, 0.109375F,
            -0.101563F, -0.054688F, -0.007813F, 0.007813F, -0.007813F, -0.039063F, -0.132813F, 0.03125F, -0.03125F,
            -0.023438F, -0.148438F, 0.195313F, -0.085938F, -0.148438F, -0.109375F, 0.023438F, 0.0F, -0.039063F,
            -0.085938F, 0.03125F, 0.085938F, -0.039063F, -0.226563F, 0.117188F, 0.070313F, -0.015625F, -0.015625F,
            0.15625F, 0.15625F, -0.109375F, 0.132813F, -0.109375F, -0.140625F, -0.09375F, 0.023438F, -0.1875F,
            -0.007813F, -0.09375F, 0.382813F, -0.0625F, -0.101563F, -0.023438F, 0.101563F, -0.0625F, -0.007813F,
            -0.140625F, 0.195313F, -0.273438F, 0.132813F, -0.109375F, 0.125F, -0.117188F, 0.0625F, -0.085938F,
            0.015625F, -0.078125F, 0.03125F, -0.03125F, 0.203125F, -0.023438F, 0.125F, -0.125F, 0.15625F, 0.078125F,
            -0.140625F, -0.117188F, 0.085938F, 0.3125F, -0.101563F, -0.09375F, 0.0625F, 0.007813F, -0.078125F,
            -0.046875F, 0.046875F, 0.148438F, -0.023438F, -0.125F, 0.148438F, 0.007813F, 0.015625F, -0.085938F,
            0.046875F, 0.054688F, 0.039063F, -0.054688F, 0.140625F, 0.117188F, 0.101563F, -0.054688F, 0.039063F,
            -0.015625F, 0.109375F, 0.046875F, -0.0625F, -0.054688F, -0.226563F, 0.0625F, -0.132813F, -0.09375F,
            -0.101563F, 0.078125F, -0.015625F, -0.132813F, -0.023438F, 0.085938F, -0.421875F, -0.140625F, -0.0625F,
            -0.007813F, -0.054688F, -0.054688F, 0.179688F, 0.015625F, -0.078125F, -0.203125F, 0.054688F, 0.015625F,
            -0.09375F, -0.078125F, 0.023438F, 0.0625F, -0.179688F, -0.1875F, 0.148438F, 0.007813F, -0.039063F,
            0.046875F, -0.09375F, 0.023438F, 0.03125F, 0.117188F, -0.179688F, 0.101563F, -0.171875F, 0.09375F,
            -0.171875F, 0.101563F, -0.023438F, -0.023438F, -0.125F, -0.007813F, -0.039063F, 0.109375F, 0.023438F,
            0.046875F, -0.015625F, 0.015625F, 0.078125F, 0.054688F, -0.046875F, -0.023438F, -0.023438F, 0.070313F,
            -0.140625F, 0.0625F, -0.015625F, 0.007813F, 0.070313F, -0.03125F, -0.210938F, 0.015625F, 0.140625F,
            -0.179688F, -0.046875F, 0.023438F, 0.039063F, -0.039063F, -0.039063F, 0.054688F, 0.117188F, -0.007813F,
            -0.101563F, 0.015625F, 0.046875F, -0.117188F, 0.078125F, 0.054688F, 0.054688F, -0.28125F, 0.164063F,
            0.0625F, 0.273438F, -0.125F, 0.085938F, 0.09375F, 0.101563F, -0.070313F, 0.046875F, -0.015625F, 0.125F,
            0.046875F, -0.03125F, -0.007813F, 0.273438F, 0.054688F, 0.0F, 0.070313F, 0.039063F, 0.070313F, -0.023438F,
            0.109375F, 0.195313F, 0.09375F, -0.21875F, 0.046875F, 0.078125F, 0.039063F, 0.070313F, 0.054688F, 0.101563F,
            0.023438F, 0.265625F, 0.070313F, 0.125F, 0.273438F, 0.03125F, 0.09375F, 0.335938F, 0.164063F, 0.132813F,
            0.195313F, -0.101563F, 0.015625F, -0.046875F, 0.234375F, -0.171875F, -0.164063F, -0.125F, 0.296875F,
            -0.085938F, -0.117188F, 0.03125F, 0.507813F, -0.179688F, -0.117188F, 0.015625F, 0.109375F, -0.179688F,
            -0.046875F, 0.046875F, 0.132813F, -0.054688F, -0.039063F, 0.070313F, 0.171875F, 0.007813F, -0.117188F,
            0.179688F, 0.429688F, 0.015625F, -0.039063F, 0.21875F, 0.132813F, -0.015625F, 0.15625F, -0.085938F,
            0.140625F, -0.125F, 0.21875F, 0.0F, 0.265625F, -0.25F, 0.101563F, -0.085938F, 0.382813F, -0.109375F,
            0.101563F, -0.125F, 0.117188F, -0.078125F, 0.085938F, 0.195313F, 0.21875F, -0.210938F, 0.054688F, 0.140625F,
            0.265625F, -0.03125F, 0.054688F, 0.148438F, 0.304688F, 0.007813F, 0.25F, 0.023438F, 0.117188F, 0.289063F,
            -0.226563F, -0.109375F, 0.132813F, 0.023438F, -0.195313F, -0.132813F, 0.164063F, 0.1875F, -0.070313F,
            -0.078125F, 0.28125F, 0.046875F, -0.101563F, -0.25F, 0.164063F, 0.023438F, -0.023438F, -0.039063F,
            0.171875F, 0.148438F, -0.265625F, 0.046875F, 0.210938F, 0.03125F, -0.15625F, 0.0F, 0.390625F, 0.179688F,
            -0.101563F, -0.03125F, 0.234375F, 0.085938F, 0.03125F, -0.148438F, 0.25F, 0.265625F, 0.15625F, -0.070313F,
            0.3125F, 0.054688F, 0.09375F, -0.007813F, 0.53125F, 0.210938F, 0.085938F, -0.015625F, 0.117188F, 0.179688F,
            0.054688F, 0.03125F, 0.132813F, 0.039063F, 0.140625F, 0.070313F, 0.21875F, 0.070313F, 0.007813F, 0.039063F,
            0.226563F, 0.242188F, 0.007813F, 0.148438F};

    public static final float[] decayWeights = {1.2F, 0.85F, 0.65F, 0.4F, 0.28F, 0.15F, 0.08F, 0.04F, 0.02F, 0.01F};

    public static final float[] ratioWeights = {0.307F, 0.241F, 0.207F, 0.19F, 0.179F, 0.173F, 0.165F, 0.17F, 0.17F};

    public static final Object lock = new Object();

    public static final Crypto defaultKey = new Crypto((byte) 17);

    /**
     * A single-attribute array that checkThemeStyle tests for a value in the current theme; with
     * no value there, the AppCompat theme check fails.
     */
    public static final int[] appCompatThemeAttrs = {2130968866};

    /**
     * A single-attribute array that checkThemeStyle tests only when checkThemeAttributes has been
     * asked for the Material check.
     */
    public static final int[] materialThemeAttrs = {2130968873};

    /**
     * Compares against a single state, so every other state, and also a null state, returns true.
     */
    public static final boolean isConnected(ConnectionState3 state) {
        return state != ConnectionState3.DISCONNECTED;
    }

    public static byte[] buildUnifiedHeader(int sessionId, int value) {
        // The profile text is encoded as UTF-8 and is "UNIFIED 100", 11 bytes.
        byte[] payloadProfile = "UNIFIED 100".getBytes(Charsets.UTF_8);
        // Five extra bytes hold the 4-byte value and the one marker byte. With the 11 text bytes
        // the payload is 16 bytes, and after wrapPacket's 18-byte header the packet is 34 bytes.
        byte[] payload = new byte[payloadProfile.length + 5];
        ByteBuffer bb = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(value);
        bb.put((byte) 0x21);
        bb.put(payloadProfile);
        // The outer and sub command are both 0. Only the session id changes from call to call.
        return wrapPacket(0x0000, payload, 0, sessionId);
    }

    /**
     * Builds the same "sourceId:targetId:tag" keys that countMissing looks up, so the two methods
     * must keep one key format. Transmissions that share all three parts collapse into a single
     * key.
     */
    public static HashSet toKeySet(List list) {
        HashSet result = new HashSet<>();
        for (Transmission item : (List<Transmission>) list) {
            result.add(item.callInfo.sourceId + ":" + item.callInfo.targetId + ":" + item.tag);
        }
        return result;
    }

    public static String describeLocation(Context ctx, ObserverPosition observerPosition) {
        // With no position there is nothing to describe, so null is returned before the app's
        // location fix is read.
        if (observerPosition == null) return null;
        RadioApp app = AppLocator.getApp(ctx);
        ObserverLocation location = app.getLocationFix();
        // With no fix at all, the text is built as for GPS and without an age.
        LocationSource source = location != null ? location.source : LocationSource.GPS;
        Number fixAgeMs = location != null ? location.fixAgeMs : null;
        String fixAge = fixAgeMs != null
                ? AppLocator.formatDuration(ctx, fixAgeMs.longValue())
                : null;
        String maidenhead = MaidenheadGrid.encode(observerPosition.latDeg, observerPosition.lngDeg);
        // A manual position is shown by its grid square alone, because the fix age says nothing
        // about a typed-in location.
        if (source == LocationSource.MANUAL) {
            return MixUtils.formatResource(new Object[]{maidenhead}, 1, ctx, 2131821351);
        }
        // A last-known fix gets the two-argument text with its age. If no age is known, it falls
        // through to the plain GPS text below.
        if (source == LocationSource.LAST_FIX && fixAge != null) {
            return MixUtils.formatResource(new Object[]{maidenhead, fixAge}, 2, ctx, 2131821350);
        }
        return MixUtils.formatResource(new Object[]{maidenhead}, 1, ctx, 2131821349);
    }

    public static float channelToLinear(int c) {
        // The channel is scaled to 0..1 before the sRGB transfer curve is applied.
        float s = c / 255f;
        // Uses the sRGB curve scaled to 0..100. Channels 0 to 10 fall on the linear part (10/255 ≈
        // 0.0392 ≤ 0.04045), and 255 gives (1.055/1.055)^2.4 × 100 = 100.
        return (s <= 0.04045f ? s / 12.92f : (float) Math.pow((s + 0.055f) / 1.055f, 2.4f)) * 100f;
    }

    public static MemoryEntry withCurrentTimestamp(MemoryEntry entry) {
        // Returns a copy and leaves the given entry unchanged. The current epoch milliseconds go
        // in as a decimal string, along with a true flag. The last int argument tells
        // MemoryEntry.copy which of the passed values to take.
        return MemoryEntry.copy(
                entry, null, null, 0, 0, null, null, null, null,
                String.valueOf(System.currentTimeMillis()), true,
                null, 26214399
        );
    }

    public static void writeProfileMarker(PackageInfo packageInfo, File root) {
        // The file name is fixed, so each call overwrites the marker written before.
        File markerFile = new File(root, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
        // FileOutputStream's FileNotFoundException is an IOException, so a missing or unwritable
        // directory is swallowed as well. try-with-resources closes the stream on both paths.
        try (DataOutputStream os = new DataOutputStream(new FileOutputStream(markerFile))) {
            // Stores the 8-byte big-endian lastUpdateTime, the format DataOutputStream.writeLong
            // uses.
            os.writeLong(packageInfo.lastUpdateTime);
        } catch (IOException e) {
            // The marker is optional; a failed write is ignored.
        }
    }

    /**
     * Either check may end in Errors.fail before any attributes are read, so a badly themed
     * component stops here rather than drawing with missing styles.
     */
    public static TypedArray obtainThemedAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int styleId, int... textAppearanceResId) {
        checkThemeAttributes(context, set, defStyleAttr, styleId);
        checkTextAppearance(context, set, attrs, defStyleAttr, styleId, textAppearanceResId);
        // The caller owns the returned TypedArray and must recycle it.
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, styleId);
    }

    public static final void openLinkInBrowser(Activity activity, Uri uri) {
        try {
            // Any failure, such as no app able to handle the VIEW intent, is caught below, so the
            // user sees no error from this call.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            // Only the host goes into the log, never the full URI. A URI with no host is logged as
            // "?".
            String host = uri.getHost();
            String hostForLog = host == null ? "?" : host;
            String cause = e.getMessage();
            if (cause == null) cause = e.getClass().getSimpleName();
            Logger.log('W', "UR-UI", "WebView link open failed: host=%s (%s)", new Object[]{hostForLog, cause});
        }
    }

    /**
     * Accepts only the bands 136–174 and 400–500 inclusive. For example, "145.5" returns 145.5,
     * "433" returns 433, "200" and "135.9" return null, and text that does not parse returns null.
     */
    public static Double parseFrequency(String input) {
        Double parsed = NumberParser.parseDoubleOrNull(input);
        if (parsed != null) {
            double v = parsed;
            if (v < 136) {
                return null;
            }
            // NaN fails every comparison here, so it returns null like any other out-of-band
            // value.
            if (v <= 174 || 400 <= v && v <= 500) {
                return parsed;
            }
        }
        return null;
    }

    public static CallInfo parseRadioAddress(byte[] data) {
        // The nine bytes needed are the call-type byte, two bytes not read here, and two 3-byte
        // ids.
        if (data.length < 9) return null;

        // Byte 0: call type in the low 6 bits
        int subCmd = data[0] & 0xFF;
        // The mask drops the top two bits, so 0x43 and 0x03 both give code 3.
        int callTypeCode = subCmd & 0x3F;
        // Only code 3 means a private call. Every other code, including 0, is treated as a group
        // call.
        ContactType callType = (callTypeCode == 3) ? ContactType.PRIVATE : ContactType.GROUP;

        // Bytes 3…5: targetId — 3-byte big-endian unsigned
        int targetId = ((data[3] & 0xFF) << 16)
                | ((data[4] & 0xFF) << 8)
                | (data[5] & 0xFF);

        // Bytes 6…8: sourceId — 3-byte big-endian unsigned
        int sourceId = ((data[6] & 0xFF) << 16)
                | ((data[7] & 0xFF) << 8)
                | (data[8] & 0xFF);

        return new CallInfo(
                sourceId, targetId, callType, null, false, 24);
    }

    public static final void putValue(Preferences preferences, PrefOption option, Object value) {
        // The stored form is whatever option.format produces, so lookupValue needs the matching
        // option.parse to read it back.
        preferences.put(option.key, option.format(value));
    }

    public static void forwardLaunchExtras(Intent from, Intent to) {
        // setFlags replaces every flag the target intent already had. The target activity is
        // brought to the front of a new or existing task rather than stacked again.
        to.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            // Each extra is copied only when the source has it, so the target never gets a default
            // value the sender did not set.
            if (from.hasExtra("open_community"))
                to.putExtra("open_community",
                        from.getBooleanExtra("open_community", false));
            if (from.hasExtra("open_satellite_tracker"))
                to.putExtra("open_satellite_tracker",
                        from.getIntExtra("open_satellite_tracker", 0));
            // Every satellite key is copied as a boolean. A key the sender stored with another
            // type reads back as false.
            for (String k : (List<String>) IntentExtrasCleaner.SATELLITE_EXTRA_KEYS) {
                if (from.hasExtra(k)) to.putExtra(k, from.getBooleanExtra(k, false));
            }
        } catch (RuntimeException re) {
            // Clear partial writes so the target doesn't see half-forwarded extras.
            Logger.log('W', "UR-UI", "Launch extras not forwarded: %s",
                    new Object[]{re.getClass().getSimpleName()});
            // These removals also drop any value the target intent held for these keys before the
            // call.
            to.removeExtra("open_community");
            to.removeExtra("open_satellite_tracker");
            for (String k : (List<String>) IntentExtrasCleaner.SATELLITE_EXTRA_KEYS) to.removeExtra(k);
        }
    }

    public static int readUnsignedShort(int offset, byte[] src) {
        // The low byte comes first. For example, bytes 0x34 0x12 give 0x1234 = 4660, and results
        // range from 0 to 65535. offset + 1 must lie inside src.
        return (src[offset] & 0xFF)             // Byte 0 – LSB
                | ((src[offset + 1] & 0xFF) << 8);    // Byte 1 – MSB
    }

    public static void tintStatefulIcon(TextInputLayout textInputLayout, CheckableImageButton iconView, ColorStateList colorStateList) {
        Drawable icon = iconView.getDrawable();
        // A null or non-stateful list leaves the icon untouched. In that case applyIconTint is the
        // method that applies a plain tint.
        if (iconView.getDrawable() != null && colorStateList != null && colorStateList.isStateful()) {
            int[] inputLayoutDrawableState = textInputLayout.getDrawableState();
            int[] trailingIconDrawableState = iconView.getDrawableState();
            int inputLayoutStateCount = inputLayoutDrawableState.length;
            // The layout's states come first and the icon's own states follow. The colour is then
            // chosen for the union of both, so a focused or errored layout affects the icon's
            // colour.
            int[] combinedDrawableState = Arrays.copyOf(inputLayoutDrawableState, inputLayoutStateCount + trailingIconDrawableState.length);
            System.arraycopy(trailingIconDrawableState, 0, combinedDrawableState, inputLayoutStateCount, trailingIconDrawableState.length);
            int trailingIconColor = colorStateList.getColorForState(combinedDrawableState, colorStateList.getDefaultColor());
            // mutate gives this icon its own drawable state, so the tint does not spread to other
            // views sharing the same drawable.
            Drawable wrappedDrawable = icon.mutate();
            wrappedDrawable.setTintList(ColorStateList.valueOf(trailingIconColor));
            iconView.setImageDrawable(wrappedDrawable);
        }
    }

    public static final double relativeLuminance(int color) {
        // Uses the sRGB luminance weighting on linearised red, green and blue channels. White
        // 0xFFFFFF gives 1.0 and black gives 0.0, and the alpha byte is ignored.
        double l = 0.2126 * channelLuminance(color, 16);
        l += 0.7152 * channelLuminance(color, 8);
        l += 0.0722 * channelLuminance(color, 0);
        return l;
    }

    public static final double channelLuminance(int color, int shift) {
        // The shift selects the channel: 16 for red, 8 for green, 0 for blue. The mask keeps the
        // sign bit of alpha out of the value.
        double channel = ((color >> shift) & 0xff) / 255.0;
        // This is the same sRGB transfer curve as channelToLinear, but kept in 0..1 and in double
        // precision.
        if (channel <= 0.04045) {
            return channel / 12.92;
        }
        return Math.pow((channel + 0.055) / 1.055, 2.4);
    }

    /**
     * The holder is created once and kept in RadioTileService.companion. The tile is notified only
     * when the computed state differs from the last one sent.
     */
    public static void updateTileState(Context context, CallbackEvent rtlState) {
        // The application context is used because the holder and dispatcher it creates outlive the
        // caller.
        Context appContext = context.getApplicationContext();
        TaggedHolder callbacks = RadioTileService.companion;
        // The holder is created on the first call and reused afterwards, so the dispatcher and the
        // last sent state survive between updates.
        if (callbacks == null) {
            MediaButtonDispatcher dispatcher = new MediaButtonDispatcher(appContext, (byte) 2);
            callbacks = new TaggedHolder(dispatcher, (byte) 1);
            RadioTileService.companion = callbacks;
        }
        boolean radioValid = false;
        // The radio counts as running only while the foreground service instance exists and
        // ListenerRegistry has nothing pending.
        if (RadioForegroundService.instance != null) {
            SynchronizedLazy lazy = ListenerRegistry.mainHandler;
            if (!ListenerRegistry.pending) {
                radioValid = true;
            }
        }
        // A running radio with no callback event still counts as running, with a null source and
        // title. A stopped radio always gives the same empty state, so repeated stop updates are
        // deduplicated.
        FaceState state = radioValid
                ? new FaceState(true, rtlState != null ? rtlState.source : null,
                rtlState != null ? rtlState.title : null)
                : new FaceState(false, null, null);
        // On the first call no previous state exists, so equals against null fails and the state
        // is always sent.
        FaceState previous = (FaceState) (callbacks.companion);
        if (state.equals(previous)) {
            return;
        }
        // The new state is stored before the dispatch, so the next call compares against what was
        // just sent.
        callbacks.companion = state;
        ((MediaButtonDispatcher) (callbacks.payload)).dispatch();
        // The home-screen widgets follow the same state (each rebuilt from ListenerRegistry.sink).
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(appContext);
        // The widget provider's onUpdate is called directly with every id placed for that
        // provider, with no broadcast. No ids means no widget work.
        if (widgets != null) {
            new com.tordavio.radio.widget.RadioStatusWidget().onUpdate(appContext, widgets,
                    widgets.getAppWidgetIds(new ComponentName(appContext, com.tordavio.radio.widget.RadioStatusWidget.class)));
        }
    }

    public static TypedValue resolveThemeAttribute(Resources.Theme theme, int attr) {
        TypedValue outValue = new TypedValue();
        // With resolveRefs set to true, a reference to another attribute or resource is followed
        // to its final value.
        if (theme.resolveAttribute(attr, outValue, true)) {
            return outValue;
        }
        return null;
    }

    public static boolean getBooleanThemeAttr(Resources.Theme theme, int attr, boolean defaultValue) {
        TypedValue value = resolveThemeAttribute(theme, attr);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN. A value of any other type, or a missing value,
        // gives the default.
        return (value != null && value.type == 18) ? (value.data != 0) : defaultValue;
    }

    public static int getIntThemeAttr(Context context, int attr, int defaultValue) {
        TypedValue value = resolveThemeAttribute(context.getTheme(), attr);
        // Only type 16, TypedValue.TYPE_INT_DEC, is read. Hex integers, colours and dimensions
        // fall back to the default.
        return (value != null && (value.type == 16)) ? value.data : defaultValue;
    }

    public static TypedValue requireThemeAttribute(int attr, Context context, String caller) {
        TypedValue value = resolveThemeAttribute(context.getTheme(), attr);
        if (value == null) {
            // Resolving the attribute's resource name can itself throw Resources.NotFoundException
            // for an id the app does not know.
            String message = String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", caller, context.getResources().getResourceName(attr));
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static TypedValue requireViewThemeAttribute(View view, int attr) {
        // getCanonicalName is null for anonymous and local view classes, so the message then names
        // "null" as the caller.
        return requireThemeAttribute(attr, view.getContext(), view.getClass().getCanonicalName());
    }

    public static void trimStackTrace(RuntimeException exception, String packageToTrim) {
        StackTraceElement[] trace = exception.getStackTrace();
        // This stays -1 if no frame matches, and then the copy below keeps the whole trace.
        int matchIndex = -1;
        for (int i = 0; i < trace.length; i++) {
            // The name is compared to each frame's full class name, and the loop keeps the last
            // match, not the first. For example, frames [X, RadioHelpers, RadioHelpers, Caller]
            // give index 2, and only Caller is kept.
            if (packageToTrim.equals(trace[i].getClassName())) {
                matchIndex = i;
            }
        }
        // Every frame up to and including the last match is removed, so the trace starts at
        // whoever called into the matching class.
        exception.setStackTrace(Arrays.copyOfRange(trace, matchIndex + 1, trace.length));
    }

    public static BitmapDrawable createCircleIcon(Context ctx, int color, int sizePx) {
        // If the base drawable is missing, the method returns null and draws nothing.
        Drawable base = ctx.getDrawable(2131230891);
        if (base == null) return null;
        // mutate keeps the tint from changing other users of the same drawable.
        Drawable tinted = base.mutate();
        if (tinted == null) return null;
        tinted.setTint(color);

        Bitmap bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The stroke is 1.5 dp in pixels, for example 3 px at density 2, and c is the bitmap's
        // centre. sizePx must be positive, because createBitmap rejects zero or negative sizes.
        float stroke = dpToPx(ctx, 1.5f);
        float c = sizePx / 2f;

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(AppConfig.resolveColor(ctx, com.tordavio.radio.R.attr.colorSurface));
        // The radius is reduced by half the stroke width, so the outline drawn next stays inside
        // the bitmap. For size 48 and stroke 3, the radius is 22.5.
        canvas.drawCircle(c, c, c - stroke / 2f, p);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(stroke);
        p.setColor(AppConfig.resolveColor(ctx, com.tordavio.radio.R.attr.colorOutline));
        // Both circles share the same centre and radius. The outline is drawn over the edge of the
        // filled disc.
        canvas.drawCircle(c, c, c - stroke / 2f, p);

        // The icon is inset by 18% on every side. For size 48, pad is 8 (8.64 truncated), so the
        // icon fills 8..40.
        int pad = (int) (sizePx * 0.18f);
        tinted.setBounds(pad, pad, sizePx - pad, sizePx - pad);
        tinted.draw(canvas);

        return new BitmapDrawable(ctx.getResources(), bmp);
    }

    /**
     * Only deleted entries can be removed from the table outright. Every other entry, and deleted
     * ones that have a positive memory id, go through saveMemory.
     */
    public static final void removeMemoryRecord(ChannelController channelController, MemoryEntry entry) {
        String localId = entry.localId;
        if (entry.deleted) {
            // An id already on the entry avoids the database lookup.
            Integer knownMemoryId = entry.memoryId;
            int memoryId;
            if (knownMemoryId != null) {
                memoryId = knownMemoryId;
            } else {
                // Asks the local table for the id stored under this local_id. No row, or a NULL
                // column, is treated as "no id".
                Cursor cursor = channelController.getReadableDatabase().rawQuery(
                        "SELECT memory_id FROM memories WHERE local_id = ?",
                        new String[]{localId});
                Integer storedId;
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        storedId = cursor.getInt(0);
                    } else {
                        storedId = null;
                    }
                } catch (Throwable e) {
                    AppConfig.closeSuppressing(cursor, e);
                    throw e;
                }
                cursor.close();
                // For example, a deleted entry with no id on the entry and no stored row gets 0
                // and is removed locally. A negative id takes the same path.
                memoryId = storedId != null ? storedId : 0;
            }
            // A record the server never assigned an id to is removed locally.
            if (memoryId <= 0) {
                channelController.getWritableDatabase()
                        .delete("memories", "local_id = ?", new String[]{localId});
                return;
            }
        }
        // Entries that are not deleted, and deleted entries with a positive id, reach this line.
        channelController.saveMemory(entry);
    }

    public static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton iconView, ColorStateList colorStateList, PorterDuff.Mode tintMode) {
        Drawable icon = iconView.getDrawable();
        if (icon != null) {
            // The icon is always mutated here, even when no tint is applied, so later tint changes
            // stay local to this view.
            icon = icon.mutate();
            // Stateful lists are resolved against the combined layout and icon states, as in
            // tintStatefulIcon, and pinned to the one colour that results.
            if (colorStateList != null && colorStateList.isStateful()) {
                int[] inputLayoutDrawableState = textInputLayout.getDrawableState();
                int[] trailingIconDrawableState = iconView.getDrawableState();
                int inputLayoutStateCount = inputLayoutDrawableState.length;
                int[] combinedDrawableState = Arrays.copyOf(inputLayoutDrawableState, inputLayoutStateCount + trailingIconDrawableState.length);
                System.arraycopy(trailingIconDrawableState, 0, combinedDrawableState, inputLayoutStateCount, trailingIconDrawableState.length);
                int trailingIconColor = colorStateList.getColorForState(combinedDrawableState, colorStateList.getDefaultColor());
                icon.setTintList(ColorStateList.valueOf(trailingIconColor));
            } else {
                // A plain or null list is applied as given. A null list clears any earlier tint.
                icon.setTintList(colorStateList);
            }
            if (tintMode != null) {
                icon.setTintMode(tintMode);
            }
        }
        // mutate may return the same instance. The image is set again only when a new drawable was
        // produced, or when the view's drawable changed.
        if (iconView.getDrawable() != icon) {
            iconView.setImageDrawable(icon);
        }
    }

    public static String decodeAsciiString(byte[] data) {
        Integer stop = null;
        // The first NUL byte ends the string. Any bytes after it, even printable ones, are
        // ignored.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0x00) {
                stop = i;
                break;
            }
        }
        // Without a NUL, the whole array is read. For example, bytes 'A', 'B', 0x00, 'C' decode to
        // "AB".
        int end = (stop != null) ? stop : data.length;
        StringBuilder sb = new StringBuilder(end);
        for (int i = 0; i < end; i++) {
            int c = data[i] & 0xFF;
            // skip non-printable
            if (c >= RewindPacket.printableRange.first && c <= RewindPacket.printableRange.last) {
                sb.append((char) c);
            }
        }
        String raw = sb.toString();
        // Characters are filtered before trimming, so removed bytes inside the text leave no gap.
        // An empty array, or one holding only padding, ends up as an empty string.
        String trimmed = TextUtils2.trim(raw).toString();
        // Return null if the result is blank (all padding/spaces)
        return trimmed.isEmpty() ? null : trimmed;
    }

    public static boolean isDoubleEqual(Double a, double b) {
        // A null never matches. The comparison is exact, so NaN never matches either, and values
        // that differ in the last bit do not match.
        return a != null && a == b;
    }

    public static boolean safeEquals(Object a, Object b) {
        // Two nulls count as equal. Otherwise the result is decided by a.equals.
        if (a == null) return b == null;
        return a.equals(b);
    }

    public static final int blendChannel(int fg, int bg, float amount, int shift) {
        double gamma = 2.2;
        // Both channels are raised to the power 2.2 so the mix is done on approximately linear
        // light, not on the stored 0–255 values.
        double f = Math.pow(((fg >> shift) & 0xff) / 255.0, gamma);
        double b = Math.pow(((bg >> shift) & 0xff) / 255.0, gamma);
        // The linear mix comes from MixUtils.mapRange with the given amount, and 1/2.2 then
        // converts it back.
        double res = Math.pow(MixUtils.mapRange(b, f, amount, f), 1 / gamma);
        // For example, a mixed linear value of 0.5 gives 0.5^(1/2.2) ≈ 0.7297, which becomes 186.
        return (int) Math.round(res * 255.0);
    }

    public static void updateClickableState(CheckableImageButton iconView, View.OnLongClickListener onLongClickListener) {
        boolean hasOnClickListeners = iconView.hasOnClickListeners();
        boolean shouldBeLongClickable = onLongClickListener != null;
        // A long-click listener alone makes the icon focusable but not clickable or pressable.
        // This lets the keyboard and accessibility reach the long press without a click being
        // shown.
        boolean shouldBeFocusable = hasOnClickListeners || shouldBeLongClickable;
        iconView.setFocusable(shouldBeFocusable);
        iconView.setClickable(hasOnClickListeners);
        iconView.setPressable(hasOnClickListeners);
        iconView.setLongClickable(shouldBeLongClickable);
        // Accessibility services see the icon only when it can be focused. A purely decorative
        // icon is hidden from them.
        iconView.setImportantForAccessibility(shouldBeFocusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public static byte[] wrapPacket(int outerCommand, byte[] body, int subCommand, int sessionId) {
        // 18-byte header
        byte[] packet = new byte[18 + body.length];
        ByteBuffer bb = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        // header bytes
        bb.put(RewindPacket.magic);
        bb.putShort((short) outerCommand);
        bb.putShort((short) subCommand);
        bb.putInt(sessionId);
        // The length is stored as a 16-bit little-endian value. For buildVersionPacket's 8-byte
        // body it is 08 00, in a 26-byte packet.
        bb.putShort((short) body.length);
        // copy body
        if (body.length > 0) {
            System.arraycopy(body, 0, packet, 18, body.length);
        }
        return packet;
    }

    public static void checkThemeAttributes(Context context, AttributeSet set, int defStyleAttr, int styleId) {
        // Index 1 of THEME_CHECK_ATTRS switches the Material check on. The array is recycled
        // before any theme lookup.
        TypedArray materialCheckArray = context.obtainStyledAttributes(set, StyleableIds.THEME_CHECK_ATTRS, defStyleAttr, styleId);
        boolean checkMaterialTheme = materialCheckArray.getBoolean(1, false);
        materialCheckArray.recycle();
        if (checkMaterialTheme) {
            TypedValue value = new TypedValue();
            // The Material base-theme check runs when this theme attribute is missing or resolves
            // to boolean false. A true value skips the check.
            if (!context.getTheme().resolveAttribute(2130969265, value, true) || value.type == 18 && value.data == 0) {
                checkThemeStyle(context, materialThemeAttrs, "Theme.MaterialComponents");
            }
        }
        // The AppCompat requirement is checked for every component, whether or not the Material
        // check ran.
        checkThemeStyle(context, appCompatThemeAttrs, "Theme.AppCompat");
    }

    public static void checkTextAppearance(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int styleId, int... textAppearanceResId) {
        // Index 2 of THEME_CHECK_ATTRS switches the text-appearance check on.
        TypedArray materialCheckArray = context.obtainStyledAttributes(set, StyleableIds.THEME_CHECK_ATTRS, defStyleAttr, styleId);
        boolean checkTextAppearance = materialCheckArray.getBoolean(2, false);
        // With the check switched off, the array is recycled and no attribute is inspected.
        if (!checkTextAppearance) {
            materialCheckArray.recycle();
            return;
        }
        boolean missingTextAppearance = false;
        // Given indices are looked up in the component's own attrs, and each one must resolve to a
        // resource id. The loop stops at the first that does not.
        if (textAppearanceResId.length != 0) {
            TypedArray textAppearanceArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, styleId);
            for (int index : textAppearanceResId) {
                // -1 is used as the "no resource" sentinel, because getResourceId returns the
                // default for an absent attribute.
                if (textAppearanceArray.getResourceId(index, -1) == -1) {
                    missingTextAppearance = true;
                    break;
                }
            }
            textAppearanceArray.recycle();
        } else {
            // With no indices given, the single textAppearance slot at index 0 of
            // THEME_CHECK_ATTRS is checked.
            missingTextAppearance = materialCheckArray.getResourceId(0, -1) == -1;
        }
        materialCheckArray.recycle();
        if (missingTextAppearance) {
            Errors.fail("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    public static final void applyDmrTarget(AppAlertDialog dialog, DmrConfig config, ChannelValues channel, Spinner colorCodeSpinner,
            Spinner timeSlotSpinner, Spinner modeSpinner, int callType, int targetId, DmrState dmrState, RadioActivity activity) {
        // The dialog is dismissed before the configuration changes. The later refreshes run with
        // the dialog already gone.
        NotificationUtils.dismissIfAttached(dialog);
        config.primaryValue = channel.primary;
        config.secondaryValue = channel.secondary;
        config.colorCode = colorCodeSpinner.getSelectedItemPosition();
        // Spinner index 0 means time slot 1. For example, index 1 gives slot 2.
        config.timeSlot = timeSlotSpinner.getSelectedItemPosition() + 1;
        // The first spinner entry sets modeFlag to 1, and every other entry sets it to 0.
        config.modeFlag = modeSpinner.getSelectedItemPosition() != 0 ? 0 : 1;
        String empty = "";
        config.extraText = "";
        config.detailText = "";
        // Call type 0 is an all-call, 2 is private, and any other value is treated as a group.
        if (callType != 0) {
            if (callType != 2) {
                // The group name starts empty and is filled in later by the background lookup. It
                // is not known when this method returns.
                config.setGroupTarget("", targetId);
                TargetResolver resolver = activity.targetResolver;
                String targetKey = config.targetKey;
                TargetLookupCallback callback = new TargetLookupCallback(resolver, targetId, (byte) 2);
                RadioApp app = AppLocator.getApp(resolver.context);
                // The lookup runs on the app's background worker, and TargetLookupCallback
                // receives its result for this target id.
                app.bgWorker.execute(new ChannelLookupTask(app, targetKey, targetId, resolver, callback));
            } else {
                // Reuse the cached name only when it belongs to this target.
                IdNamePair cached = dmrState.lastPrivateContact;
                String cachedName = null;
                if (cached != null) {
                    // A cached contact for a different id is dropped. This keeps a stale name from
                    // labelling a new private target.
                    if (((Number) cached.id).intValue() != targetId) {
                        cached = null;
                    }
                    if (cached != null) {
                        cachedName = (String) cached.name;
                    }
                }
                // Without a usable cached name, the target is set with an empty name for now.
                config.setPrivateTarget(cachedName != null ? cachedName : empty, targetId);
                // A callsign lookup is started only when no cached name was used.
                if (cachedName == null) {
                    RadioApp app = AppLocator.getApp(activity);
                    app.bgWorker.execute(new CallsignLookupTask(app, targetId, activity, (byte) 0));
                }
            }
        } else {
            // An all-call keeps the given id but always takes the fixed "All Call" name, type 0
            // and an empty extra.
            config.targetId = targetId;
            config.targetName = "All Call";
            config.targetType = 0;
            config.targetExtra = "";
        }
        // The configuration is always updated, but the DMR panel and status refresh only while the
        // view model is in DMR mode.
        if (activity.getViewModel().mode != RadioMode2.DMR) {
            return;
        }
        activity.dmrPanel.refresh();
        activity.getStatusController().refresh();
    }

    public static final TextView createPaddedText(RadioActivity activity, String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        float density = activity.getResources().getDisplayMetrics().density;
        // The padding is 8 dp on top only, truncated to whole pixels. At density 2.75 it is 22 px.
        label.setPadding(0, (int) (8 * density), 0, 0);
        return label;
    }

    public static void checkThemeStyle(Context context, int[] styleableAttrs, String stylePrefix) {
        // With no AttributeSet or style, only the context's theme supplies values.
        TypedArray a = context.obtainStyledAttributes(styleableAttrs);
        boolean failed = false;
        // The first attribute without a value fails the check. Later attributes are not inspected.
        for (int i = 0; i < styleableAttrs.length; i++) {
            if (!a.hasValue(i)) {
                failed = true;
                break;
            }
        }
        a.recycle();
        if (failed) {
            Errors.fail(MixUtils.concatThreeStrings("The style on this component requires your app theme to be ", stylePrefix, " (or a descendant)."));
        }
    }

    public static final void showDiagnosticsFragment(RadioActivity activity) {
        View overlay = activity.contentOverlay;
        // Without an overlay view on this activity there is nowhere to show the fragment, so the
        // method does nothing.
        if (overlay == null) {
            return;
        }
        RadioScreen screen = AppLocator.getApp(activity).radioScreen;
        Fragment2 diag = screen != null ? screen.getConfig() : null;
        // No screen, or no fragment from it, shows a short toast instead and leaves the overlay
        // hidden.
        if (diag == null) {
            Toast.makeText(activity, activity.getString(2131822185), Toast.LENGTH_SHORT).show();
            return;
        }
        // The overlay becomes visible only once a fragment is known to exist, so it is never shown
        // empty.
        overlay.setVisibility(View.VISIBLE);
        SavedStateHolder fm = activity.fragmentManager();
        PanelTransaction ft = new PanelTransaction(fm);
        // The tag "rf_diag" identifies this fragment in the fragment manager. A replace removes
        // whatever the container held before.
        ft.replace(R.id.content_overlay_container, diag, "rf_diag");
        ft.commit();
    }

    public static int compareInts(int a, int b) {
        // Returns 1, 0 or -1. For example, compareInts(3, 7) gives -1 and compareInts(7, 7) gives
        // 0.
        return a != b ? (a >= b ? 1 : -1) : 0;
    }

    /**
     * Routes the dialog's back presses through a WebView-aware callback.
     */
    public static final void attachWebView(ComponentDialog dialog, WebView webView) {
        dialog.onBackPressedDispatcher.addCallbackWithLifecycle(dialog, new WebViewBackCallback(dialog, webView));
    }

    public static final boolean containsKey(Preferences preferences, PrefOption option) {
        // Only the key's presence is checked. A stored string that option.parse would reject still
        // counts, whereas lookupValue would return null for it.
        return preferences.values.containsKey(option.key);
    }

    public static byte[] buildVersionPacket(int sessionId, int version) {
        byte[] payload = new byte[8];
        ByteBuffer bb = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        // The payload holds two little-endian ints: a fixed 7, then the version.
        bb.putInt(0x0007);
        bb.putInt(version);
        // The payload is sent under outer command 0x0901 with sub command 0.
        return wrapPacket(0x0901, payload, 0, sessionId);
    }

    public static ImageView.ScaleType scaleTypeFromInt(int index) {
        // Indexes 0–3, 5 and 6 have their own scale types. Index 4 and any value not listed,
        // including negatives, fall to CENTER.
        switch (index) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }

    public static String formatTemperature(double tempCelsius, boolean useC, StringFormatter lang) {
        if (useC) {
            return (String) lang.combine(2131821390, new String[]{String.valueOf(AppLocator.roundToInt(tempCelsius))});
        } else {
            // For example, 20 °C gives 20 × 1.8 + 32 = 68. Only the final value is rounded, by
            // AppLocator.roundToInt.
            double fahrenheit = tempCelsius * 1.8 + 32.0;
            return (String) lang.combine(2131821392, new String[]{String.valueOf(AppLocator.roundToInt(fahrenheit))});
        }
    }

    public static final void checkRange(int toIndex, int size) {
        // toIndex is an exclusive end, so toIndex equal to size is allowed and only larger values
        // throw.
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static void throwLateinit(String propertyName) {
        // The message takes the form "lateinit property <name> has not been initialized".
        String message = MixUtils.concatThreeStrings("lateinit property ", propertyName, " has not been initialized");
        AppException exception = new AppException(message);
        // Frames up to and including the last one in this class are removed, so the trace starts
        // at the code that read the property.
        trimStackTrace(exception, RadioHelpers.class.getName());
        throw exception;
    }

    public static String formatDecimal(double value, int basePrecision) {
        // Values of 10 or more are rounded to whole numbers, and smaller values, including every
        // negative one, keep basePrecision decimals. For example, (12.6, 2) gives "13" and
        // (3.14159, 2) gives "3.14".
        int precision = (value >= 10.0) ? 0 : basePrecision;
        BigDecimal decimal = BigDecimal.valueOf(value);
        decimal = decimal.setScale(precision, RoundingMode.HALF_UP);
        // A result that rounds to zero, such as 0.004 at 2 decimals, is replaced by a plain 0 so
        // it prints as "0", not "0.00".
        if (decimal.signum() == 0) {
            decimal = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            // Trailing zeros are dropped, so (2.5, 2) gives "2.5". toPlainString keeps 20 as "20"
            // rather than "2E+1".
            decimal = decimal.stripTrailingZeros();
        }
        return decimal.toPlainString();
    }

    public static int countMissing(List list, Set keySet) {
        // An empty list returns 0 before any key is built.
        if (list.isEmpty()) return 0;
        int count = 0;
        for (Transmission item : (List<Transmission>) list) {
            // Keys use the same format as toKeySet. Duplicates in the list are counted once each,
            // and the overflow test catches a count that wraps past Integer.MAX_VALUE.
            if (!keySet.contains(item.callInfo.sourceId + ":" + item.callInfo.targetId + ":" + item.tag)
                    && ++count < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
        return count;
    }

    public static final Boolean parseBoolean(String string) {
        // Matching is exact and case-sensitive, so "TRUE" or " 1" give null. A null string throws
        // NullPointerException from the switch.
        switch (string) {
            case "1":
            case "true":
                return Boolean.TRUE;
            case "0":
            case "false":
                return Boolean.FALSE;
            default:
                return null;
        }
    }

    public static void setTooltip(CheckableImageButton iconView, CharSequence tooltipText) {
        // The tooltip depends on focusability, so updateClickableState must run first. A
        // non-focusable icon has its tooltip cleared.
        iconView.setTooltipText(iconView.isFocusable() ? tooltipText : null);
    }

    public static final void removeValue(Preferences preferences, PrefOption option) {
        preferences.remove(option.key);
    }

    public static float dpToPx(Context ctx, float dp) {
        // For example, 1.5 dp at density 3 gives 4.5 px. The result is not rounded.
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * Installs the bundled baseline profile for this app: androidx.profileinstaller's writer, whose
     * results (its RESULT_ codes) go to resultCallback. cache is the writer's force flag; its public
     * entry is the unforced run, the one the app asks for.
     */
    public static void runProfileInstall(Context context, Executor executor, ResultCallback resultCallback, boolean cache) {
        ProfileInstaller.writeProfile(context, executor, new ProfileInstaller.DiagnosticsCallback() {
            @Override
            public void onDiagnosticReceived(int code, Object data) {
                // Diagnostics are only logged, by code alone, and are never passed to the
                // callback.
                Logger.log('D', "UR-PROF", "Profile diagnostic %d", new Object[]{code});
            }

            @Override
            public void onResultReceived(int code, Object data) {
                // Each result code and its data go to resultCallback unchanged.
                resultCallback.onResult(code, data);
            }
        });
    }

    /**
     * option.defaultValue is the default. It is also used when the stored string is absent or fails to
     * parse.
     */
    public static Object getOrDefault(Preferences preferences, AbstractTaggedEntry option) {
        Object def = option.defaultValue;
        Object value = lookupValue(preferences, option);
        return value != null ? value : def;
    }

    public static float lightnessCutoff() {
        // This evaluates to about 18.42, the value of 0.5689655…³ × 100, the same cube form
        // labToArgb uses for y.
        return (float) Math.pow(0.5689655172413793, 3.0) * 100.0f;
    }

    public static final Object lookupValue(Preferences preferences, PrefOption option) {
        String raw = preferences.getString(option.key);
        // An absent key returns null without calling parse. A present value returns whatever
        // option.parse gives, which may also be null.
        return raw != null ? option.parse(raw) : null;
    }

    public static Intent getParentIntent(ActivityBase activityBase) {
        // An intent the activity supplies itself wins over anything read from the manifest.
        Intent result = activityBase.getParentActivityIntent();
        if (result != null) {
            return result;
        }
        String parentActivityName;
        try {
            // A missing entry for the activity's own component is turned into
            // IllegalArgumentException, because the activity is expected to be declared.
            parentActivityName = getParentActivityName(activityBase, activityBase.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parentActivityName != null) {
            ComponentName target = new ComponentName(activityBase, parentActivityName);
            try {
                // A parent that has no parent of its own is opened as a main-activity intent, the
                // root of its task. Any other parent is targeted by component only.
                result = (getParentActivityName(activityBase, target) == null)
                        ? Intent.makeMainActivity(target)
                        : new Intent().setComponent(target);
            } catch (PackageManager.NameNotFoundException e) {
                // A parent name that cannot be resolved gives null, not an exception.
                return null;
            }
        } else {
            result = null;
        }
        return result;
    }

    public static Intent getParentIntentFor(ActivityBase activityBase, ComponentName componentName) throws PackageManager.NameNotFoundException {
        // Unlike getParentIntent, this method throws NameNotFoundException to its caller, and the
        // parent is built in the given component's package.
        String name = getParentActivityName(activityBase, componentName);
        if (name == null) {
            return null;
        }
        ComponentName target = new ComponentName(componentName.getPackageName(), name);
        // The same root test as getParentIntent decides between a main-activity intent and a plain
        // component intent.
        return (getParentActivityName(activityBase, target) == null)
                ? Intent.makeMainActivity(target)
                : new Intent().setComponent(target);
    }

    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // The PackageManager flag set depends on whether the device runs Android 10 or later.
        int flags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? 269222528 : 787072;
        ActivityInfo info = pm.getActivityInfo(componentName, flags);
        String parentName = info.parentActivityName;
        // The manifest's parentActivityName attribute is used before any meta-data.
        if (parentName != null) {
            return parentName;
        }
        // Without meta-data, no parent is declared.
        BaseBundle ai = info.metaData;
        if (ai == null) {
            return null;
        }
        String value = ai.getString("android.support.PARENT_ACTIVITY");
        if (value == null) {
            return null;
        }
        // A name starting with "." is relative to this context's package. With package "a.b",
        // ".Settings" becomes "a.b.Settings".
        if (value.charAt(0) == '.') {
            value = context.getPackageName() + value;
        }
        return value;
    }

    public static int labToArgb(float lStar) {
        // Values below 1 return opaque black (0xFF000000) and skip the XYZ maths.
        if (lStar < 1f) {
            return -16777216;
        }
        // Values above 99 return opaque white (0xFFFFFFFF).
        if (lStar > 99f) {
            return -1;
        }
        // Compute Y in the XYZ color space from L*
        float fy = (lStar + 16f) / 116f;
        float y = lStar > 8f ? fy * fy * fy : lStar / 903.2963f;

        // X and Z follow the same curve as Y for a neutral color
        float cube = fy * fy * fy;
        // fy³ passes 0.008856452 at about L* 8, so x and z switch branches where y does. All three
        // values stay equal, which keeps the colour neutral.
        boolean cubeExceedsEpsilon = cube > 0.008856452f;
        float x = cubeExceedsEpsilon ? cube : (fy * 116f - 16f) / 903.2963f;
        float z = cubeExceedsEpsilon ? cube : (fy * 116f - 16f) / 903.2963f;

        float[] whitePoint = whitePointD65;
        // The values are scaled by the D65 white before conversion. For L* 50, fy ≈ 0.5690 and x =
        // y = z ≈ 0.1842, giving XYZ ≈ (17.51, 18.42, 20.05).
        return ColorUtils.xyzToColor(x * whitePoint[0], y * whitePoint[1], z * whitePoint[2]);
    }

    public static StatusRow buildStatusItem(ConnectionState3 state, float ping, float jitter, float latency, String linkLabel, BinaryFunction str, Long sessionUptimeMs) {
        // The checks run in a fixed order: disconnected, then not healthy, then long uptime, then
        // link quality. The first one that applies decides the row.
        if (state == ConnectionState3.DISCONNECTED) {
            return new StatusRow(
                    ArrayMapper.getString(str, 2131821212),
                    StatusTone.FAULT,
                    StatusIcon.FAULT,
                    ArrayMapper.getString(str, 2131821207)
            );
        }

        // An unhealthy link shows the caller's linkLabel with a neutral tone and wait icon, not a
        // quality verdict.
        if (!RadioUtils.isHealthy(state, ping, latency)) {
            return new StatusRow(
                    linkLabel,
                    StatusTone.NEUTRAL,
                    StatusIcon.WAIT,
                    ArrayMapper.getString(str, 2131820780)
            );
        }

        // At 12000 ms (12 s) or more this fault row wins over any quality classification. A null
        // value skips the check.
        if (sessionUptimeMs != null && sessionUptimeMs >= 12000L) {
            return new StatusRow(
                    ArrayMapper.getString(str, 2131821541),
                    StatusTone.FAULT,
                    StatusIcon.FAULT,
                    ArrayMapper.getString(str, 2131821542)
            );
        }

        // The detail line embeds the ping, formatted by AppLocator.formatDecimal. All three
        // quality rows share it.
        String detail = ArrayMapper.getString(str, 2131821548, AppLocator.formatDecimal(ping));
        // The classification's ordinal 0, 1 and 2 map to good, caution and fault. For example, a
        // connected, healthy link with 5000 ms uptime and ordinal 1 gets the caution row with a
        // warning icon.
        switch (RadioUtils.classifyLinkQuality(ping, jitter, latency).ordinal()) {
            case 0:
                return new StatusRow(
                        detail,
                        StatusTone.GOOD,
                        StatusIcon.OK,
                        ArrayMapper.getString(str, 2131821538)
                );
            case 1:
                return new StatusRow(
                        detail,
                        StatusTone.CAUTION,
                        StatusIcon.WARN,
                        ArrayMapper.getString(str, 2131821537)
                );
            case 2:
                return new StatusRow(
                        detail,
                        StatusTone.FAULT,
                        StatusIcon.FAULT,
                        ArrayMapper.getString(str, 2131821539)
                );
            // Only the three ordinals above are expected, so the null return is never reached in
            // normal use.
            default:
                Errors.unreachable();
                return null;
        }
    }

    /**
     * The DMR channel form's save (ChannelFormClickListener, ApplyClickListener), the reverse of
     * how DispatchClickListener fills the form from channel: frequencies, colour code (spinner
     * index), time slot (index 0 is slot 1), power (index 0 is level 1, else 0), call type and
     * talkgroup; the name the callsign lookup found for it becomes the label. The DMR preferences
     * are written and the module programmed with the channel as for a repeater's, then the form closes.
     */
    public static void saveChannel(AppAlertDialog dialog, PttSession channel, ChannelInput input, Spinner colorCodeSpinner,
                                   Spinner timeslotSpinner, Spinner powerSpinner, int callType, int talkgroup,
                                   CallsignAutoComplete lookup, RadioActivity activity) {
        channel.lowFreq = input.rxFrequency;
        channel.highFreq = input.txFrequency;
        channel.first = colorCodeSpinner.getSelectedItemPosition();
        // Spinner index 0 stores time slot 1, and index 2 stores slot 3.
        channel.second = timeslotSpinner.getSelectedItemPosition() + 1;
        channel.mode = powerSpinner.getSelectedItemPosition() == 0 ? 1 : 0;
        channel.type = (byte) callType;
        channel.id = talkgroup;
        Pair2 picked = lookup.selectedItem;
        // When nothing was picked in the lookup, the label is empty rather than null.
        channel.label = picked != null ? (String) picked.second : "";
        RadioController radio = activity.getViewModel();
        // The settings are pushed before the radio service runs, and resources are released only
        // after that. The dialog closes last.
        radio.pushRadioSettings();
        activity.radioService.run();
        radio.releaseResources();
        dialog.dismiss();
    }
}
