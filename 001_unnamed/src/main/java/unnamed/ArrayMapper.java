package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import androidx.appcompat.content.res.AppCompatResources;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Key;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/** String resources through a resolver, ordering of comparable values, drawables and bundles. */
public final class ArrayMapper {

    /**
     * The AES key kept under this alias in the Android Keystore, made on first use for AES/GCM
     * without padding (as AuthStore encrypts and KeystoreHelper decrypts the bearer token).
     */
    public static SecretKey getOrCreateKey(String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(alias, null);
        if (key != null) {
            return (SecretKey) key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /** The 14 bytes the radio module sends on its control UART once it has powered up. */
    public static final byte[] initMagic = {(byte) 0xBF, (byte) 0xAA, (byte) 0xBB, (byte) 0xFA, (byte) 0xB3,
            (byte) 0xF5, (byte) 0xCA, (byte) 0xBC, (byte) 0xBB, (byte) 0xAF, (byte) 0xCD, (byte) 0xEA, (byte) 0xB3, (byte) 0xC9};

    private ArrayMapper() {
    }

    /** The string resource formatted with the arguments, as the resolver makes it. */
    public static String getString(BinaryFunction resolver, int resId, Object... args) {
        return (String) resolver.combine(Integer.valueOf(resId), args);
    }

    /**
     * The row of codebook (rows of stride floats) nearest by squared distance to the length values
     * of values from start; ties keep the lower row.
     */
    public static int nearestIndex(int length, int start, int stride, float[] codebook, float[] values) {
        int best = 0;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (int row = 0; (row + 1) * stride <= codebook.length; row++) {
            double distance = 0.0;
            for (int t = 0; t < length; t++) {
                double diff = (double) values[start + t] - codebook[row * stride + t];
                distance += diff * diff;
            }
            if (distance < bestDistance) {
                best = row;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** Orders two values; null comes before any value. */
    public static int compareValues(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * The AES key kept under the alias in the Android Keystore, for AES/GCM/NoPadding with a
     * random IV. A missing key is generated there first (256 bits), so encrypting works on a fresh
     * install; decrypting with a new key then fails as for any lost key.
     */
    public static SecretKey loadKey(String alias) throws java.io.IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            return (SecretKey) keyStore.getKey(alias, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    /** The drawable resource, with the tint and vector support of the app's theme. */
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /** A bundle holding each pair's second under its first, a String key. */
    public static Bundle bundleOf(Pair2[] pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (Pair2 pair : pairs) {
            String key = (String) pair.first;
            Object value = pair.second;
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key + '"');
            }
        }
        return bundle;
    }

    /** The caller's title text with its APRS SSID appended ("N0CALL-9") when it has one. */
    public static String decorate(CallerInfo caller, String text, StringFormatter formatter) {
        Integer ssid = caller.aprsSsid;
        if (ssid == null || ssid.intValue() <= 0) {
            return text;
        }
        return text + "-" + ssid;
    }

    /**
     * The squelch tone of a transmission in Hz (stored in tenths: 885 gives "88.5 Hz"), the TX tone
     * before the RX tone; null when it has none.
     */
    public static String formatExtra(Transmission transmission) {
        Integer tone = transmission.txTone != null ? transmission.txTone : transmission.rxTone;
        if (tone == null || tone.intValue() <= 0) {
            return null;
        }
        return String.format(Locale.US, "%.1f Hz", tone.intValue() / 10.0d);
    }

    /**
     * The widget face colours for day or night: resolved through a copy of the configuration with
     * the night bits forced, so the caller's context is left unchanged.
     */
    public static PaletteColors themeColors(Context context, boolean night) {
        android.content.res.Configuration config = new android.content.res.Configuration(context.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                | (night ? android.content.res.Configuration.UI_MODE_NIGHT_YES : android.content.res.Configuration.UI_MODE_NIGHT_NO);
        Context themed = context.createConfigurationContext(config);
        return new PaletteColors(themed.getColor(2131101187), themed.getColor(2131101186), themed.getColor(2131101195),
                themed.getColor(2131101193), themed.getColor(2131101191), themed.getColor(2131101194),
                themed.getColor(2131101188), themed.getColor(2131101185));
    }

    /**
     * A time relative to now in the device's words ("5 minutes ago", "in 3 days"); a time of 0 or
     * less (never happened) reads as never.
     */
    public static String relativeTime(Context context, long epochMs) {
        if (epochMs <= 0L) {
            return context.getString(com.tordavio.radio.R.string.never);
        }
        return android.text.format.DateUtils.getRelativeTimeSpanString(epochMs, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * The repeaters of a /repeaters answer (or of its stored copy), one RepeaterEntry per object;
     * entries that are not objects are skipped. The keys are the snake_case forms of the field
     * names, as the edit and report requests send them (repeater_id, callsign, lat, lng, tx...).
     */
    public static ArrayList toList(JSONArray array) {
        ArrayList list = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            list.add(new RepeaterEntry(item.optInt("repeater_id"), item.optString("callsign"), item.optString("trustee"),
                    item.optString("city"), item.optString("state"), item.optString("country"), item.optDouble("lat"),
                    item.optDouble("lng"), item.optDouble("frequency"), item.optDouble("offset_mhz"), item.optString("mode"),
                    item.optString("band"), item.isNull("pl_tone") ? null : Double.valueOf(item.optDouble("pl_tone")),
                    item.isNull("dcs_code") ? null : Integer.valueOf(item.optInt("dcs_code")),
                    item.isNull("dmr_color_code") ? null : Integer.valueOf(item.optInt("dmr_color_code")),
                    AppLocator.stringOrNull(item, "dmr_network"), AppLocator.stringOrNull(item, "dmr_tg_ts1"),
                    AppLocator.stringOrNull(item, "dmr_tg_ts2"), item.optString("notes"),
                    item.isNull("distance") ? null : Double.valueOf(item.optDouble("distance")),
                    AppLocator.stringOrNull(item, "distance_unit"),
                    item.isNull("bearing_deg") ? null : Integer.valueOf(item.optInt("bearing_deg")), item.optDouble("tx"),
                    item.optBoolean("is_deleted"), AppLocator.stringOrNull(item, "deleted_by"),
                    AppLocator.stringOrNull(item, "deleted_at"), item.optBoolean("editable"), item.optBoolean("can_add_tg")));
        }
        return list;
    }

    /**
     * The reflector or room number in typed text such as "XLX123" or "123": the digits after the
     * letters parsePrefix takes. Null when no digits follow or anything else does. The protocol is
     * the network's (empty when none is chosen); every protocol numbers its entries alike.
     */
    public static Integer parseNumber(String text, String protocol) {
        String digits = text.substring(parsePrefix(text).length()).trim();
        if (digits.isEmpty() || digits.length() > 9) {
            return null;
        }
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return null;
            }
        }
        return Integer.valueOf(digits);
    }

    /** The letters leading typed text ("XLX" of "xlx123"), upper-cased; empty when it starts with a digit. */
    public static String parsePrefix(String text) {
        int end = 0;
        while (end < text.length() && Character.isLetter(text.charAt(end))) {
            end++;
        }
        return text.substring(0, end).toUpperCase(java.util.Locale.ROOT);
    }

    /**
     * The talkgroup typed or picked in the connect dialog, whose fields show "91 — World" (number,
     * then the name) or "A — name" for modes with talkgroup letters (ModeUtils.toChannelLetter's
     * 1..26). Null when the text before the name is neither.
     */
    public static Integer parseTalkgroup(String text, String protocol) {
        int dash = text.indexOf(" \u2014 ");
        String head = (dash >= 0 ? text.substring(0, dash) : text).trim();
        if (head.length() == 1 && Character.isLetter(head.charAt(0)) && ModeUtils.isModeAvailable(protocol)) {
            char letter = Character.toUpperCase(head.charAt(0));
            return letter >= 'A' && letter <= 'Z' ? Integer.valueOf(letter - 'A' + 1) : null;
        }
        if (!parsePrefix(head).isEmpty()) {
            return null;
        }
        return parseNumber(head, protocol);
    }

    /**
     * The talkgroup's name in the text, the part after " — " ("World" of "91 — World"); empty when
     * only the number or letter was typed, so the channel's name is looked up.
     */
    public static String normalizeTalkgroup(String text) {
        int dash = text.indexOf(" \u2014 ");
        return dash >= 0 ? text.substring(dash + 3).trim() : "";
    }

    /**
     * The satellite map's colours for day or night mode: the track is drawn in the tracked-pass
     * blue by day and in the lighter footprint teal at night.
     */
    public static Theme resolveTheme(Context context, boolean dark) {
        int color = androidx.core.content.ContextCompat.getColor(context,
                dark ? com.tordavio.radio.R.color.satellite_footprint_stroke : com.tordavio.radio.R.color.pass_arc_tracked);
        return new Theme(color);
    }

    /**
     * The shown name of a satellite catalog category ("amateur"...): the label of the pass filter
     * with that key, else the key with its first letter upper-cased ("weather" is "Weather"). Guess:
     * the tree has labels for no other category.
     */
    public static String map(Context context, String category) {
        for (Object entry : PassFilter.ENTRIES) {
            PassFilter filter = (PassFilter) entry;
            if (category.equals(filter.key)) {
                return context.getString(filter.labelRes);
            }
        }
        return category.isEmpty() ? category : category.substring(0, 1).toUpperCase(Locale.ROOT) + category.substring(1);
    }

    /**
     * The OrderedStore kept in the provider's ListenerMap, made and put there on first use (a holder
     * of another type under the key is closed and replaced).
     */
    public static OrderedStore map(ConfigProvider provider) {
        java.util.LinkedHashMap entries = provider.getConfig().entries;
        String key = OrderedStore.class.getName();
        Object store = entries.get(key);
        if (store instanceof OrderedStore) {
            return (OrderedStore) store;
        }
        OrderedStore created = new OrderedStore();
        Object old = entries.put(key, created);
        if (old != null) {
            ((CloseableHolder) old).close();
        }
        return created;
    }

    /** A number (a frequency in MHz...) without trailing zeros or exponent: 145.500 is "145.5". */
    public static String formatNumber(double value) {
        return java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** A computed value as text: null becomes "". */
    public static String stringify(String value) {
        return value == null ? "" : value;
    }

    /**
     * The talkgroups of a connect: the chosen channel first, then the reflectors typed into the
     * dialog (state.passes, number and prefix) once each; labels give each typed number its shown
     * name (prefix and number).
     */
    public static Pair2 collectTalkgroups(com.tordavio.radio.RadioActivity activity, PassPredictionState state,
                                          UpdateController views, int channel, boolean useDirectory) {
        java.util.LinkedHashSet<Integer> ids = new java.util.LinkedHashSet<>();
        ids.add(channel);
        java.util.LinkedHashMap labels = new java.util.LinkedHashMap();
        for (Object added : state.passes) {
            Pair2 entry = (Pair2) added;
            Integer number = (Integer) entry.first;
            ids.add(number);
            labels.put(number, entry.second + String.valueOf(number));
        }
        return new Pair2(new ArrayList(ids), labels);
    }

    /**
     * The connect dialog's connect, as a memory recall does it: unless the session refuses the
     * server, the status takes the network, server, channel and talkgroups, the session logs in
     * with the account's radio id, the saved ESSID, the password ("" without a saved one: the server
     * answers the login) and the callsign, and then joins the talkgroups.
     */
    public static void connect(Integer radioId, AccountData account, com.tordavio.radio.RadioApp app, NetworkInfo network,
                               String address, int port, int channel, boolean special,
                               com.tordavio.radio.RadioActivity activity, ServerInfo info, String serverName,
                               String talkgroupText, java.util.List items, java.util.Map labels, SessionSource source,
                               String password) {
        Controller session = activity.getSession();
        if (session.refuseConnect(info)) {
            return;
        }
        new StatusUpdater(app, activity.getViewModel()).applyStatus(network, serverName, address, port, channel,
                talkgroupText, special, items, labels, null, null);
        // The server's own protocol (a DPlus server of the D-STAR network) is the one a reconnect uses.
        app.putCache(PrefKeys.networkRegion.key, info.protocol);
        int essid = ((Number) com.tordavio.radio.RadioApp.readPreference(app, PrefKeys.DMR_ESSID)).intValue();
        String callsign = account.callsign;
        session.connect(info, new Credentials(radioId.intValue(), essid, password == null ? "" : password,
                callsign == null ? "" : callsign));
        SessionUtils.recordJoin(session, channel, items, special, source);
    }
    /**
     * Counts for the about dialog, read from the app's local database: stored network
     * credentials (channels), memories not deleted and how many of them are synced, and the poll
     * interval from the "poll_interval_ms" setting (a guess at its key; 0 when unset).
     */
    public static SyncCounts countSyncs(com.tordavio.radio.RadioApp app) {
        android.database.sqlite.SQLiteDatabase db = app.localDb.getReadableDatabase();
        int channels = (int) android.database.DatabaseUtils.queryNumEntries(db, "credentials");
        int memories = (int) android.database.DatabaseUtils.queryNumEntries(db, "memories", "deleted = 0");
        int synced = (int) android.database.DatabaseUtils.queryNumEntries(db, "memories", "deleted = 0 AND synced = ?", new String[]{"1"});
        String poll = app.preferences.getString("poll_interval_ms");
        Integer pollMs = poll != null ? IntParser.toIntOrNull(poll) : null;
        return new SyncCounts(channels, pollMs != null ? pollMs.intValue() : 0, memories, synced);
    }

    /**
     * Password of a server-list entry as sent on connect. Guess: stored Base64 (UTF-8); text that is
     * not valid Base64 is taken as plain. null stays null (custom server).
     */
    public static String decodePassword(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            return new String(java.util.Base64.getDecoder().decode(stored), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return stored;
        }
    }
}
