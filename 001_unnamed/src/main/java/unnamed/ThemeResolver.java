package unnamed;

import com.tordavio.radio.R;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Base of ViewModelBase, and the app's named worker pools.
 */
public abstract class ThemeResolver {

    /**
     * A pool of at most threads daemon threads named name-0, name-1, ... Idle threads stay, as in
     * any fixed pool.
     */
    public static ExecutorService namedThreadPool(String name, int threads) {
        AtomicInteger count = new AtomicInteger(0);
        return Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Publishes spec's shortcut as the app's dynamic shortcut (TaggedTask kind 11); every spec has
     * the id "rejoin", so it replaces the one published before.
     */
    public static void publishShortcut(android.content.Context context, ShortcutSpec spec) {
        android.content.pm.ShortcutManager manager = context.getSystemService(android.content.pm.ShortcutManager.class);
        manager.setDynamicShortcuts(java.util.Collections.singletonList(spec.build()));
    }

    /** The 32-bit value at offset, most significant byte first: 19 A1 47 80 reads 430000000. */
    public static int readIntBE(int offset, byte[] bytes) {
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
    }

    /** The 32-bit value at offset, least significant byte first (readIntBE is the other order). */
    public static int readInt(int offset, byte[] bytes) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8
                | (bytes[offset + 2] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 24;
    }

    /**
     * value (0..99999999) as 4 packed BCD bytes, two decimal digits a byte, most significant
     * first: 12345678 gives 12 34 56 78, and 9 gives 00 00 00 09.
     */
    public static byte[] toBcd(int value) {
        byte[] out = new byte[4];
        int rest = value;
        for (int i = 3; i >= 0; i--) {
            int low = rest % 10;
            rest /= 10;
            int high = rest % 10;
            rest /= 10;
            out[i] = (byte) (high << 4 | low);
        }
        return out;
    }

    /**
     * Makes channel (a talkgroup, or a private-call target) the app's current one once the
     * network and channel are known; the callers send the join themselves. Channel
     * 0 is none and changes nothing.
     */
    public static void applyChannel(com.tordavio.radio.RadioApp app, int channel, boolean joined) {
        if (channel == 0) {
            return;
        }
        app.currentTalkgroup = Integer.valueOf(channel);
        if (joined) {
            app.applyTalkgroup();
        }
    }

    /** Diff snakes in the order they sit on the old list (x), as the matcher walks them. */
    public static final Comparator<Snake> ORDER = (a, b) -> a.x - b.x;

    /** A setting's key with value in its stored text form, as putCache takes the pair. */
    public static Pair2 entry(PrefOption key, Object value) {
        return new Pair2(key.key, key.format(value));
    }

    /**
     * The stored key/value pairs of a server and its network's terms, under the keys
     * StatusUpdater.applyStatus stores them (the server's name under server_address, its address
     * under server_id; receive limit, subscription delay and ESSID use under the network keys
     * applyStatus takes them to), as BaseCallAction.peek reads them back; no receive limit is
     * stored as an empty string.
     */
    public static List<Pair2> toPairs(ServerInfo server) {
        List<Pair2> pairs = new ArrayList<>();
        pairs.add(entry(PrefKeys.serverAddress, server.name));
        pairs.add(entry(PrefKeys.serverId, server.address));
        pairs.add(entry(PrefKeys.serverPort, server.port));
        pairs.add(new Pair2(PrefKeys.networkMode.key, server.subscriptionType.code));
        pairs.add(new Pair2(PrefKeys.dmrId.key, server.maxRx != null ? server.maxRx.toString() : ""));
        pairs.add(new Pair2(PrefKeys.channelCount.key, String.valueOf(server.subscriptionDelay)));
        pairs.add(new Pair2(PrefKeys.talkerAlias.key, server.usesEssid ? "1" : "0"));
        return pairs;
    }

    /** Lays the theme overlay style over the activity's theme; style 0 changes nothing. */
    public static void apply(ActivityBase activity, int style) {
        if (style != 0) {
            activity.getTheme().applyStyle(style, true);
        }
    }

    /**
     * The message that says why the account is kept off the network in mode; feature is the
     * name of what the user tried to use.
     */
    public static String describe(com.tordavio.radio.RadioActivity activity, PowerSaveMode mode, String feature) {
        int id;
        switch (mode) {
            case BUILD_EXPIRED:
                id = R.string.account_block_build_expired;
                break;
            case NOT_PAIRED:
                id = R.string.account_block_not_paired;
                break;
            case SUBSCRIPTION:
                id = R.string.account_block_subscription;
                break;
            case CLOCK:
                id = R.string.account_block_clock;
                break;
            case OFFLINE:
                id = R.string.account_block_offline;
                break;
            default:
                id = R.string.account_block_callsign;
                break;
        }
        return activity.getString(id, feature);
    }

    /**
     * The vocoder's higher-order bit counts per harmonic count, four per row from 9 harmonics on
     * (CodecTables reads row L - 9). Guess: the same allocation as NotificationUtils.bitLevelTable,
     * whose rows start at 0 harmonics.
     */
    public static final int[] sequence = java.util.Arrays.copyOfRange(
            NotificationUtils.bitLevelTable, 9 * 4, NotificationUtils.bitLevelTable.length);

    /** Widths in bits of the nine decision fields of a 49-bit voice frame. */
    public static final int[] FIELD_BITS = {7, 5, 5, 9, 7, 5, 4, 4, 3};

    /**
     * Packs the nine decision fields into the frame's four words of 12, 12, 11 and 14 bits: the
     * fields' bits, each masked to its width, are laid end to end from field 0's top bit on and the
     * 49-bit string is cut into the words in order. (The order within the frame is a guess: the
     * tree does not give it.)
     */
    public static void compressIndices(int[] fields, int[] slots) {
        long bits = 0;
        for (int i = 0; i < FIELD_BITS.length; i++) {
            bits = (bits << FIELD_BITS[i]) | (fields[i] & ((1 << FIELD_BITS[i]) - 1));
        }
        slots[0] = (int) (bits >>> 37) & 0xFFF;
        slots[1] = (int) (bits >>> 25) & 0xFFF;
        slots[2] = (int) (bits >>> 14) & 0x7FF;
        slots[3] = (int) bits & 0x3FFF;
    }

    /**
     * The title and message of the overlay for a subscription status, the name of a
     * SubscriptionState in any case ("expired"); null for no status or an unknown one. (Guess: the
     * tree sets no status, so its values are taken to be SubscriptionState's names.)
     */
    public static Pair2 lookupMessage(String status) {
        if (status == null) {
            return null;
        }
        switch (status.toUpperCase(Locale.ROOT)) {
            case "SUBSCRIBE":
                return new Pair2(R.string.overlay_subscribe_title, R.string.overlay_subscribe_body);
            case "VERIFY":
                return new Pair2(R.string.overlay_verify_title, R.string.overlay_verify_body);
            case "BLOCKED_ACCOUNT":
                return new Pair2(R.string.overlay_blocked_account_title, R.string.overlay_blocked_account_body);
            case "BLOCKED_DEVICE":
                return new Pair2(R.string.overlay_blocked_device_title, R.string.overlay_blocked_device_body);
            case "EXPIRED":
                return new Pair2(R.string.overlay_expired_title, R.string.overlay_expired_body);
            default:
                return null;
        }
    }

    /**
     * The icon and title of the dialog that explains the app's subscription status (see
     * lookupMessage); null when there is nothing to explain.
     */
    public static Pair2 resolvePair(com.tordavio.radio.RadioApp app) {
        Pair2 message = lookupMessage(app.subscriptionStatus);
        return message != null ? new Pair2(R.drawable.ic_info, message.first) : null;
    }

    /**
     * Whether the satellite tracker may tune the radio (the satellite_tuning setting of the running
     * app); false before the app has started.
     */
    public static boolean isEnabled() {
        com.tordavio.radio.RadioApp app = com.tordavio.radio.RadioApp.instance;
        return app != null && (Boolean) com.tordavio.radio.RadioApp.readPreference(app, PrefKeys.satelliteTuning);
    }

    /**
     * The container of the screens shown over the radio face (RadioActivity.contentOverlay), as
     * the activity registers it when it creates its views; null before any has.
     */
    public static volatile java.lang.ref.WeakReference<android.view.View> contentOverlay;

    /** Whether a screen is shown over the radio face now. */
    public static boolean isOverlayShown() {
        java.lang.ref.WeakReference<android.view.View> ref = contentOverlay;
        android.view.View overlay = ref != null ? ref.get() : null;
        return overlay != null && overlay.isShown();
    }

    /**
     * Takes the paired account's unit system and APRS SSID into this device's settings (guess
     * from the arguments PairDeviceTask hands over). read* give a setting's stored value or null,
     * put* store one, markDirty queues a key for the upload to the account. A value the account
     * carries is stored when it differs from the stored one. Without one, a setting not set here
     * yet gets its default (metric units unless country is one of
     * SetupRowsController.restrictedCountryCodes; SSID 0), and on the account's first device that
     * default is marked to go up to the account.
     */
    public static void resolveAccount(JSONObject account, boolean firstDevice, String country, Transform readBool,
            Transform readInt, BinaryFunction putBool, BinaryFunction putInt, Transform markDirty) {
        applyAccountValue(PrefKeys.metricUnitsSetting, AppLocator.optBooleanOrNull(account, "metric"),
                !SetupRowsController.restrictedCountryCodes.contains(country), firstDevice, readBool, putBool, markDirty);
        applyAccountValue(PrefKeys.aprsSsid, AppLocator.intOrNull(account, "aprs_ssid"), 0, firstDevice, readInt,
                putInt, markDirty);
    }

    private static void applyAccountValue(PrefOption key, Object accountValue, Object fallback, boolean firstDevice,
            Transform read, BinaryFunction put, Transform markDirty) {
        Object stored = read.apply(key);
        if (accountValue != null) {
            if (!accountValue.equals(stored)) {
                put.combine(key, accountValue);
            }
        } else if (stored == null) {
            put.combine(key, fallback);
            if (firstDevice) {
                markDirty.apply(key.key);
            }
        }
    }
}
