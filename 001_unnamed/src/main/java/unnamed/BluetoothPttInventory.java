/*
 * Builds a JSON inventory of keyboard-, D-pad- and gamepad-source input devices and of bonded
 * Bluetooth devices, reducing names and identifiers before they are reported. snapshot does the
 * work: it reads the salt, walks InputDevice ids, then, given permission and an adapter, reads
 * profile states and describes each bonded device through describeDevice, which uses
 * hashDescriptor for hidden identifiers. requestSnapshot runs snapshot-style work on a lazily
 * built executor and limits "resume" requests to one per hour under the instance lock.
 * registerInputListener and unregisterInputListener hop to the main thread and share inputManager,
 * inputListener and connectedDeviceIds, which are published only after a successful registration
 * and cleared together on removal.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import kotlin.text.Charsets;
import kotlin.text.Regex;

import kotlin.collections.EmptyList;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.view.InputDevice;

import com.tordavio.radio.RadioApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects an inventory of input devices and bonded Bluetooth devices that may act as
 * push-to-talk controls.
 */
public final class BluetoothPttInventory {
    // Elapsed realtime of the last accepted "resume" snapshot request; guarded by the instance lock.
    public static long lastResumeMillis;
    public static boolean listening;
    public static int retryCount;
    public static long lastSnapshotMillis;
    // Manager and listener of the current input-device registration; touched on the main thread only.
    public static InputManager inputManager;
    public static PttInputDeviceWatcher inputListener;

    /**
     * Shared instance; requestSnapshot synchronizes on it, so its monitor guards lastResumeMillis.
     */
    public static final BluetoothPttInventory instance = new BluetoothPttInventory();

    // Key codes probed on every input device.
    public static final int[] keyCodes = {5, 24, 25, 62, 66, 79, 85, 86, 87, 88, 89, 90, 126, 127, 130, 131, 132, 133, 134,
            135, 291, 292, 297};
    // Bluetooth base UUID; services derived from it are reported in their short form.
    public static final UUID baseUuid;
    // Major device classes flagged as HID/PTT candidates.
    public static final Set hidMajorClasses;
    // Major device classes whose names may be reported.
    public static final Set nameableMajorClasses;
    // Short service UUIDs that allow a name to be reported when the major class is unknown.
    public static final Set nameableServiceUuids;
    // Matches a leading possessive prefix ("...'s ") of a device name.
    public static final Regex nameSuffixPattern;
    /**
     * Both lazies build their value on the first getValue call; executor receives snapshot
     * requests and mainHandler carries listener callbacks and main-thread hops.
     */
    public static final SynchronizedLazy executor;
    public static final SynchronizedLazy mainHandler;
    // Ids of the PTT-capable input devices present when the listener was registered.
    public static final HashSet connectedDeviceIds;

    /**
     * Caps how many distinct UUID shorts describeDevice lists before folding the rest into a "+N"
     * entry.
     */
    private static final int MAX_UUID_SHORTS = 10;

    static {
        UUID uuid = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");
        baseUuid = uuid;
        hidMajorClasses = CollectionUtils.setOf(new Integer[]{256, 512, 768, 1536, 2048, 2304});
        nameableMajorClasses = CollectionUtils.setOf(new Integer[]{1024, 1280, 7936, 0});
        nameableServiceUuids = CollectionUtils.setOf(new String[]{"1101", "111e", "1108", "1124", "1812"});
        nameSuffixPattern = new Regex("^[^'\u2019]{1,40}['\u2019]s\\s+");
        BackgroundInitializer executorInit = new BackgroundInitializer((byte) 4);
        executor = new SynchronizedLazy(executorInit);
        BackgroundInitializer handlerInit = new BackgroundInitializer((byte) 5);
        mainHandler = new SynchronizedLazy(handlerInit);
        connectedDeviceIds = new HashSet<>();
    }

    public BluetoothPttInventory() {
    }

    /**
     * Returns null when BLUETOOTH_CONNECT is missing on API 31+, when no adapter can be obtained
     * or when the bond list cannot be read; otherwise a possibly empty list.
     */
    public static List<String> listBondedDeviceNames(Context ctx) {
        if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(ctx, "android.permission.BLUETOOTH_CONNECT") != 0) {
            return null;
        }
        BluetoothAdapter adapter = null;
        try {
            BluetoothManager mgr = ctx.getSystemService(BluetoothManager.class);
            if (mgr != null) {
                adapter = mgr.getAdapter();
            }
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"adapter", e.getClass().getSimpleName()});
        }
        if (adapter == null) {
            return null;
        }
        Set<BluetoothDevice> bonded = null;
        try {
            bonded = adapter.getBondedDevices();
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"bond list", e.getClass().getSimpleName()});
        }
        if (bonded == null) {
            return null;
        }
        // Names that fail to read are stored as null here and dropped by the filter below, so one
        // unreadable device does not abort the list.
        ArrayList<String> nameList = new ArrayList<String>(CollectionUtils3.sizeOrDefault(bonded));
        for (BluetoothDevice dev : bonded) {
            String name = null;
            try {
                name = dev.getName();
            } catch (Exception e) {
                Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                        new Object[]{"name", e.getClass().getSimpleName()});
            }
            nameList.add(name);
        }
        // Distinct, non-blank names only, sorted case-insensitively.
        ArrayList<String> nonBlankNames = new ArrayList<String>();
        for (String name : nameList) {
            String t = name == null ? null : TextUtils2.trim(name).toString();
            if (t == null) {
                continue;
            }
            if (t.length() <= 0) {
                continue;
            }
            nonBlankNames.add(t);
        }
        // The LinkedHashSet removes exact duplicates after trimming, so " Pad " and "Pad" collapse
        // into one entry while "pad" stays separate, and the sort then orders them ignoring case.
        return ListUtils.sortedWith(ListUtils.toList(new LinkedHashSet<String>(nonBlankNames)),
                String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Returns a pair of an integer flag and a JSON description: flag 1 when the major class is in
     * hidMajorClasses, 0 otherwise, and Integer.MAX_VALUE with a null object for major class 2304.
     * Each platform read is guarded separately, so a failed read only drops its field.
     */
    public static Pair2 describeDevice(BluetoothDevice dev, String salt) throws NoSuchAlgorithmException, JSONException {
        BluetoothClass cls = null;
        try {
            cls = dev.getBluetoothClass();
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"class", e.getClass().getSimpleName()});
        }
        Integer major = cls != null ? Integer.valueOf(cls.getMajorDeviceClass()) : null;
        // Imaging devices (major class 2304) are only counted, not described.
        if (major != null) {
            Integer num = 2304;
            if (major.intValue() == num.intValue()) {
                return new Pair2(Integer.MAX_VALUE, null);
            }
        }

        String rawName = null;
        try {
            rawName = dev.getName();
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"name", e.getClass().getSimpleName()});
        }
        Integer type = null;
        try {
            type = dev.getType();
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"type", e.getClass().getSimpleName()});
        }
        // A null or unreadable type becomes 0, which the mapping below reports as "unknown".
        int typeInt = 0;
        if (type != null) {
            typeInt = type.intValue();
        }
        ParcelUuid[] uuidArr = null;
        try {
            uuidArr = dev.getUuids();
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"uuids", e.getClass().getSimpleName()});
        }

        // UUIDs built on the Bluetooth base UUID are shortened to four hex digits, all others
        // to their leading eight hex digits.
        ArrayList<String> uuidShorts = null;
        // Null array entries and null UUIDs are skipped, and the LinkedHashSet keeps first-seen
        // order while removing repeats.
        if (uuidArr != null && uuidArr.length != 0) {
            LinkedHashSet<String> seen = new LinkedHashSet<String>();
            int k = 0;
            while (k < uuidArr.length) {
                ParcelUuid pu = uuidArr[k];
                k += 1;
                if (pu == null) {
                    continue;
                }
                UUID uuid = pu.getUuid();
                if (uuid == null) {
                    continue;
                }
                long msb = uuid.getMostSignificantBits();
                long lsb = uuid.getLeastSignificantBits();
                // The top 32 bits of the UUID; for a base-derived UUID they carry the short
                // service id.
                long id32 = msb >>> 32;
                // Example: 0000110b-0000-1000-8000-00805F9B34FB has the base low bits, its msb low
                // half equals the base msb 0x1000 and id32 is 0x110b, so it becomes "110b"; a UUID
                // with any other tail keeps eight digits, such as "12345678".
                boolean isStandard = (lsb == baseUuid.getLeastSignificantBits())
                        && ((msb & 0xFFFFFFFFL)
                        == baseUuid.getMostSignificantBits()) && (id32 <= 65535L);
                String hex;
                if (isStandard) {
                    hex = String.format(Locale.US, "%04x", new Object[]{Long.valueOf(id32)});
                } else {
                    hex = String.format(Locale.US, "%08x", new Object[]{Long.valueOf(id32)});
                }
                seen.add(hex);
            }
            if (seen.isEmpty() == false) {
                // Keep the first MAX_UUID_SHORTS distinct entries; the rest are summarised as "+N".
                List<String> sorted = ListUtils.take(seen, MAX_UUID_SHORTS);
                uuidShorts = new ArrayList<String>(sorted);
                // With 13 distinct shorts the list holds the first 10 and then "+3".
                if (seen.size() > MAX_UUID_SHORTS) {
                    uuidShorts.add("+" + (seen.size() - MAX_UUID_SHORTS));
                }
            }
        }

        Integer major2 = cls != null ? Integer.valueOf(cls.getMajorDeviceClass()) : null;

        Collection uuidsForClass;
        if (uuidShorts == null) {
            uuidsForClass = EmptyList.INSTANCE;
        } else {
            uuidsForClass = uuidShorts;
        }

        int i = 0;

        // The name is reported only for the listed major classes or, when the class is unknown,
        // for devices offering one of the listed services; otherwise a salted address hash is used.
        String deviceName = null;
        // An empty or unreadable name goes straight to the address-hash fallback.
        if (rawName != null && rawName.length() != 0) {
            boolean nameable;
            // Unknown class: any listed service short is enough to allow the name, checked in list
            // order with an early exit.
            if (major2 == null) {
                nameable = false;
                Iterator it = uuidsForClass.iterator();
                while (it.hasNext()) {
                    if (nameableServiceUuids.contains((String) it.next())) {
                        nameable = true;
                        break;
                    }
                }
            } else {
                nameable = nameableMajorClasses.contains(major2);
            }
            if (nameable) {
                // Only the first possessive prefix is removed, so "Lab's Remote" becomes "Remote";
                // a name without one stays as is, then is cut to 40 characters.
                String stripped = nameSuffixPattern.toPattern().matcher(rawName).replaceFirst("");
                deviceName = TextUtils2.take(stripped, 40);
            }
        }
        if (deviceName == null) {
            String addr = null;
            try {
                addr = dev.getAddress();
            } catch (Exception e) {
                Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                        new Object[]{"address", e.getClass().getSimpleName()});
            }
            // The address is hashed with the same salt as input descriptors, so a given address
            // gives a repeatable label only while the salt stays the same.
            if (addr == null) {
                deviceName = "mac#unknown";
            } else {
                deviceName = "mac#" + hashDescriptor(salt, addr);
            }
        }


        String typeName = "unknown";
        // Platform device types 1, 2 and 3 map to "classic", "le" and "dual"; any other value
        // keeps "unknown".
        if (typeInt == 1) {
            typeName = "classic";
        } else {
            if (typeInt == 2) {
                typeName = "le";
            } else {
                if (typeInt == 3) {
                    typeName = "dual";
                }
            }
        }

        Integer devClass = cls != null ? Integer.valueOf(cls.getMajorDeviceClass()) : null;


        JSONArray u =
                null;
        // The JSON array mirrors uuidShorts, including any "+N" entry; when no UUIDs were read the
        // "uuids" key is left out entirely.
        if (uuidShorts != null) {
            u = new JSONArray();
            int t = 0;
            while (t < uuidShorts.size()) {
                u.put(uuidShorts.get(t));
                t += 1;
            }
        }
        JSONObject obj = new JSONObject();

        obj.put("name", deviceName);
        obj.put("type", typeName);
        // Class-dependent keys are added only when the Bluetooth class was readable, so consumers
        // must treat them as optional.
        if (devClass != null) {
            obj.put("major_class",
                    devClass.intValue());
        }
        if (cls != null) {
            obj.put("device_class", cls.getDeviceClass());
        }
        if (u != null) {
            obj.put("uuids", u);
        }
        if (cls != null) {
            Integer majorClassInt = Integer.valueOf(cls.getMajorDeviceClass());
            if (hidMajorClasses.contains(majorClassInt)) {
                i = 1;
            }
        }
        Integer hidFlag = Integer.valueOf(i);


        return new Pair2(hidFlag, obj);
    }

    /**
     * Read a profile connection state, returning null on any failure (permission / platform).
     */
    public static Integer getProfileState(BluetoothAdapter adapter, int profile) {
        try {
            // Boxing lets callers tell a read failure (null) apart from any real state value.
            return adapter.getProfileConnectionState(profile);
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"profile state", e.getClass().getSimpleName()});
            return null;
        }
    }

    /**
     * Salted SHA-1 of a device identifier, so that no raw address or descriptor is reported.
     */
    public static String hashDescriptor(String salt, String value) throws NoSuchAlgorithmException {
        // The input is salt, ":" and the value in UTF-8, so the same value hashes differently
        // under a different salt; the 20 digest bytes are joined with no separator through
        // LabelFormatter.
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        byte[] bytes = MixUtils.concatThreeStrings(salt, ":", value).getBytes(Charsets.UTF_8);
        byte[] hash = digest.digest(bytes);
        return ListUtils.joinToString(Bytes.asList(hash), "", null, new LabelFormatter((byte) 0), 30);
    }

    /**
     * Register an InputDeviceListener on the main thread so that device changes can trigger an
     * inventory snapshot. Does nothing if a listener is already registered.
     */
    public static void registerInputListener(Context ctx) {
        // The registration is global, so only the application context is kept.
        Context appCtx = ctx.getApplicationContext();
        // Off the main thread the work is re-posted through mainHandler and this call returns
        // without registering anything.
        if (RadioHelpers.safeEquals(Looper.myLooper(), Looper.getMainLooper()) == false) {
            ((Handler) mainHandler.getValue()).post(new AppStartupTask2(appCtx, (byte) 1));
            return;
        }
        // inputListener is set only after a successful registration, so a non-null value means
        // this call would register twice.
        if (inputListener != null) {
            return; // already registered
        }
        InputManager mgr = appCtx.getSystemService(InputManager.class);
        if (mgr == null) {
            return;
        }
        // Seed the set of currently present PTT-capable devices before subscribing.
        connectedDeviceIds.clear();
        // The seed uses isPttInputDevice, the same test that decides membership elsewhere, so
        // later changes can be compared against it.
        int[] ids = InputDevice.getDeviceIds();
        int i = 0;
        while (i < ids.length) {
            int id = ids[i];
            i += 1;
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && isPttInputDevice(device)) {
                connectedDeviceIds.add(Integer.valueOf(id));
            }
        }
        PttInputDeviceWatcher inputListener = new PttInputDeviceWatcher(appCtx);
        try {
            // Callbacks are delivered on the mainHandler handler, keeping the shared static state
            // on one thread.
            mgr.registerInputDeviceListener(inputListener,
                    (Handler) mainHandler.getValue());
        } catch (Exception e) {
            // Reset the seeded set so a later attempt starts clean.
            connectedDeviceIds.clear();
            String msg = e.getMessage();
            if (msg == null) {
                msg = e.getClass().getSimpleName();
            }
            RadioApp app = RadioApp.instance;
            if (app == null) {
                ": ".concat(msg);
                // Only the event name is logged; without an application instance nothing more is
                // reported.
                Logger.log('E', "UR-PTT", "bt_ptt_inventory_listener_failed");
                return;
            }
            ": ".concat(msg);
            Logger.log('E', "UR-PTT", "bt_ptt_inventory_listener_failed");
            // The report carries the exception message, or the exception's simple class name when
            // the message is null.
            ErrorReporter.report(app, "UR-PTT", "bt_ptt_inventory_listener_failed", msg, false, null, 32);
            return;
        }
        // Published only after success, so the unregister path always pairs the listener with the
        // manager it was registered on.
        inputManager = mgr;
        BluetoothPttInventory.inputListener = inputListener;
    }

    /**
     * Remove a previously registered listener on the main thread. Failures are ignored.
     */
    public static void unregisterInputListener(Context ctx) {
        // Same main-thread hop as registration, posting AppStartupTask2 with mode 2 instead of 1.
        if (RadioHelpers.safeEquals(Looper.myLooper(), Looper.getMainLooper()) == false) {
            Context appCtx = ctx.getApplicationContext();
            ((Handler) mainHandler.getValue()).post(new AppStartupTask2(appCtx, (byte) 2));
            return;
        }
        PttInputDeviceWatcher inputListener = BluetoothPttInventory.inputListener;
        if (inputListener == null) {
            return;
        }
        try {
            // Unregister through the same InputManager instance that received the listener.
            InputManager mgr = inputManager;
            if (mgr != null) {
                mgr.unregisterInputDeviceListener(inputListener);
            }
        } catch (Exception e) {
            // Ignored: the listener may already have been removed.
        }
        // State is cleared even if unregistering threw, so a later registerInputListener starts
        // fresh.
        BluetoothPttInventory.inputListener = null;
        inputManager = null;
        connectedDeviceIds.clear();
    }

    /**
     * Schedule an inventory snapshot on the background executor. Requests triggered by
     * "resume" are accepted at most once per hour. A rejected submit is logged and swallowed.
     */
    public final void requestSnapshot(Context ctx, String trigger) {
        // Only the exact trigger "resume" is throttled; every other trigger is always submitted.
        if (trigger.equals("resume")) {
            long elapsedMs = SystemClock.elapsedRealtime();
            synchronized(this) {
                // A stored value of 0 means no resume was accepted yet. Example: accepted at 1000
                // ms, a resume at 3600999 ms is dropped and one at 3601000 ms is accepted.
                if ((lastResumeMillis != 0L) &&
                        ((elapsedMs - lastResumeMillis) < 3600000L)) {
                    return;
                }
                lastResumeMillis = elapsedMs;
            }
        }
        // Only the application context is handed to the background task, not the caller's context.
        Context appCtx = ctx.getApplicationContext();
        try {
            ((ExecutorService) executor.getValue()).execute(new TaggedTask(appCtx, trigger, (byte) 3));
        } catch (RejectedExecutionException e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory snapshot rejected: %s",
                    new Object[]{e.getMessage()});
        }
    }

    /**
     * An input device counts if it has a valid id, a keyboard, D-pad or gamepad source and is
     * external. Before API 29 the external flag is unavailable, so every such device counts.
     */
    public static boolean isPttInputDevice(InputDevice device) {
        // Negative ids are rejected before any source check.
        int id = device.getId();
        if (id < 0) {
            return false;
        }
        // 1793 covers the keyboard, D-pad and gamepad source bits; a device needs at least one of
        // them.
        if ((device.getSources() & 1793) == 0) {
            return false; // keyboard, D-pad and gamepad source bits
        }
        // InputDevice.isExternal() was added in API 29.
        if (Build.VERSION.SDK_INT < 29) {
            return true;
        }
        return device.isExternal();
    }

    /**
     * Collect an inventory snapshot of input devices and bonded Bluetooth devices.
     */
    public static InventoryResult snapshot(Context ctx) throws NoSuchAlgorithmException, JSONException {
        // Salt for the descriptor and address hashes; "" if it cannot be read.
        String salt = null;
        // Any failure reading the salt, or a missing application instance, leads to the
        // empty-string fallback below.
        try {
            RadioApp app = RadioApp.instance;
            if (app != null) {
                salt = (String) app.deferredInit.getValue();
            } else {
                salt = null;
            }
        } catch (Exception e) {
            salt = null;
        }
        if (salt == null) {
            salt = "";
        }

        ArrayList devices = new ArrayList<Pair2>();
        int[] devIds = InputDevice.getDeviceIds();
        int i = 0;
        while (i < devIds.length) {
            int devId = devIds[i];
            i += 1;
            // Same id and source filters as isPttInputDevice, but internal devices are also listed
            // here, with their externality recorded instead.
            if (devId < 0) {
                continue;
            }
            InputDevice dev = InputDevice.getDevice(devId);
            if (dev == null) {
                continue;
            }
            int sources = dev.getSources();
            if ((sources & 1793) == 0) {
                continue; // not a keyboard, D-pad or gamepad source
            }

            Boolean isExternal = null;
            if (Build.VERSION.SDK_INT >= 29) {
                isExternal = Boolean.valueOf(dev.isExternal());
            }

            // Before API 29 isExternal stays null, so externalFlag is false and the "external" key
            // is omitted.
            Boolean externalFlag = RadioHelpers.safeEquals(isExternal, Boolean.TRUE);
            boolean[] hasKeys = null;
            try {
                // A copy of keyCodes is passed so the shared static array is not handed to the
                // platform.
                hasKeys = dev.hasKeys(Arrays.copyOf(keyCodes, keyCodes.length));
            } catch (Exception e) {
                Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                        new Object[]{"keys", e.getClass().getSimpleName()});
            }

            // The descriptor is reported only as a salted hash.
            int devId2 = dev.getId();
            String name = null;
            String rawName = dev.getName();
            if (rawName != null) {
                name = nameSuffixPattern.toPattern().matcher(rawName).replaceFirst("");
            }
            String desc = null;
            String rawDesc = dev.getDescriptor();
            if (rawDesc != null) {
                desc = hashDescriptor(salt, rawDesc);
            }
            int vendor = dev.getVendorId();
            int product = dev.getProductId();
            int src = dev.getSources();
            int kbType = dev.getKeyboardType();

            // Probed key codes the device reports as present.
            Collection present = EmptyList.INSTANCE;
            int idx = 0;
            if (hasKeys != null) {
                ArrayList<Integer> found = new ArrayList<Integer>();
                int k = 0;
                while (k < keyCodes.length) {
                    int key = keyCodes[k];
                    int slot = idx;
                    idx += 1;
                    // hasKeys is indexed in the same order as keyCodes; the bounds check skips
                    // codes when the returned array is shorter.
                    if (slot >= 0 && (slot < hasKeys.length) && (hasKeys[slot])) {
                        found.add(Integer.valueOf(key));
                    }
                    k += 1;
                }
                present = found;
            }

            // A null device name is reported as an empty string rather than omitted.
            if (name == null) {
                name = "";
            }
            JSONObject obj = new JSONObject();
            obj.put("id", devId2);
            obj.put("name", TextUtils2.take(name, 40));
            if (desc != null) {
                obj.put("descriptor_hash", desc);
            }
            obj.put("vendor_id", vendor);
            obj.put("product_id", product);
            obj.put("sources", src);
            if (isExternal != null) {
                obj.put("external", isExternal.booleanValue());
            }
            obj.put("keyboard_type", kbType);
            // The "keys" array is added only when at least one probed key was reported present.
            if (present.isEmpty() == false) {
                JSONArray keysArr = new JSONArray();
                Iterator pi = present.iterator();
                while (pi.hasNext()) {
                    keysArr.put(((Number) pi.next()).intValue());
                }
                obj.put("keys", keysArr);
            }

            devices.add(new Pair2(externalFlag, obj));
        }

        // Collected in ItemComparator mode 2 order over the externality flag pairs; only the JSON
        // halves are kept.
        DeviceListBuilder wakeAcquisitionBuilder =
                new DeviceListBuilder();
        List sortedWakePairs =
                ListUtils.sortedWith(devices, new ItemComparator((byte) 2));
        Iterator wa = sortedWakePairs.iterator();
        while (wa.hasNext()) {
            wakeAcquisitionBuilder.add((JSONObject) ((Pair2) wa.next()).second);
        }

        // Before API 31 no runtime permission is needed for the Bluetooth reads, so the check
        // passes.
        boolean blePermOk = true;
        if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(ctx, "android.permission.BLUETOOTH_CONNECT") != 0) {
                blePermOk = false;
            }
        }

        // Each Bluetooth sub-read is optional; a failure only leaves its part empty.
        BluetoothAdapter strcopnMain = null;
        try {
            BluetoothManager btMgr = ctx.getSystemService(BluetoothManager.class);
            if (btMgr != null) {
                strcopnMain = btMgr.getAdapter();
            }
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"adapter", e.getClass().getSimpleName()});
        }
        Boolean adapterEnabled = null;
        try {
            if (strcopnMain != null) {
                adapterEnabled = Boolean.valueOf(strcopnMain.isEnabled());
            } else {
                adapterEnabled = null;
            }
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"enabled state", e.getClass().getSimpleName()});
        }

        DeviceListBuilder bondedFailureBuilder = null;
        // Without permission or an adapter, both profile states and the bonded list are null while
        // the input device list is still returned.
        if (blePermOk == false || strcopnMain == null) {
            return new InventoryResult(blePermOk,
                    adapterEnabled,
                    null,
                    null,
                    wakeAcquisitionBuilder,
                    null);
        }


        // Each profile state is read on its own, so one failure leaves only that value null.
        Integer hidState = getProfileState(strcopnMain, 1);
        Integer leState = getProfileState(strcopnMain, 2);

        Set<BluetoothDevice> bonded = null;
        try {
            bonded = strcopnMain.getBondedDevices();
        } catch (Exception e) {
            Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                    new Object[]{"bond list", e.getClass().getSimpleName()});
        }
        if (bonded != null) {
            ArrayList<Pair2> bondedArray =
                    new ArrayList<Pair2>();
            for (BluetoothDevice b : bonded) {
                Pair2 bd = null;
                try {
                    // A device whose description throws is logged and left out entirely, so it is
                    // neither listed nor counted.
                    bd = describeDevice(b, salt);
                } catch (Exception e) {
                    Logger.log('W', "UR-PTT", "BT PTT inventory %s read failed: %s",
                            new Object[]{"bonded device", e.getClass().getSimpleName()});
                }
                if (bd != null) {
                    bondedArray.add(bd);
                }
            }
            // Devices without a description (imaging class) are only counted.
            bondedFailureBuilder = new DeviceListBuilder();
            // Sorted by ItemComparator mode 1 over the flag pairs before the JSON objects are
            // added.
            List sortedBonded =
                    ListUtils.sortedWith(bondedArray, new ItemComparator((byte) 1));
            Iterator bli = sortedBonded.iterator();
            while (bli.hasNext()) {
                JSONObject d2 = (JSONObject) ((Pair2) bli.next()).second;
                if (d2 != null) {
                    bondedFailureBuilder.add(d2);
                } else {
                    // moreCount counts only devices described with a null object, that is the
                    // imaging class.
                    bondedFailureBuilder.moreCount += 1;
                }
            }
        }

        return new InventoryResult(blePermOk,
                adapterEnabled,
                hidState,
                leState,
                wakeAcquisitionBuilder,
                bondedFailureBuilder);
    }

}
