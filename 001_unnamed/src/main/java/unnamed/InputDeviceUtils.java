/*
 * Describes an input device as a KeyDevice and decides whether it is external. From API 29 the
 * platform's isExternal answer is used directly. Below API 29, a verdict is worked out once per
 * device id and cached in a shared concurrent map, together with the name of the evidence that
 * decided it. The checks tried in turn are a reflected method, an input-bus lookup, and then a
 * match against names from BluetoothPttInventory. The key-code sets and the two pattern strings
 * (for "I: Bus=" and "N: Name=" lines) are built once when the class loads.
 */
package unnamed;

import android.os.Build;
import android.view.InputDevice;

import com.tordavio.radio.RadioApp;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class InputDeviceUtils {
    public static final LogSink busPattern;
    public static final LogSink namePattern;
    public static final Set mediaKeyCodes;
    public static final Set controlKeyCodes;
    public static final Set otherKeyCodes;
    /**
     * Maps a device id to the DetectionResult first computed for it below API 29, shared by all
     * threads that call getKeyDevice.
     */
    public static final ConcurrentHashMap externalCache;
    public static final SynchronizedLazy externalMethod;

    static {
        busPattern = new LogSink("^I: Bus=([0-9a-fA-F]+) Vendor=([0-9a-fA-F]+) Product=([0-9a-fA-F]+)");
        namePattern = new LogSink("^N: Name=\"(.*)\"$");
        mediaKeyCodes = CollectionUtils.setOf(new Integer[]{79, 85, 86, 87, 88, 89, 90, 126, 127, 130});
        controlKeyCodes = CollectionUtils.setOf(new Integer[]{3, 4, 82, 26, 24, 25, 164, 19, 20, 21, 22, 23});
        otherKeyCodes = CollectionUtils.setOf(new Integer[]{66, 160, 61, 62, 67, 112, 111, 122, 123, 92, 93, 124, 59, 60, 113,
                114, 57, 58, 117, 118, 115, 63, 119, 143});
        externalCache = new ConcurrentHashMap();
        // Lazily resolved reflective method that tells whether an input device is external (used below API 29)
        BackgroundInitializer init = new BackgroundInitializer((byte) 6);
        externalMethod = new SynchronizedLazy(init);
    }

    /**
     * Ignored when the id is zero or negative, or when the device reports vendor and product id 0
     * and TextUtils2.contains finds AVRCP in its name. A null keyDevice is judged by the id test
     * alone.
     */
    public static final boolean isIgnoredDevice(final int deviceId, final KeyDevice keyDevice) {
        return deviceId <= 0 || (keyDevice != null && keyDevice.vendorId == 0 && keyDevice.productId == 0 && TextUtils2.contains(keyDevice.name, "AVRCP", true));
    }

    /**
     * Returns null when the platform has no device for the id.
     */
    public static final KeyDevice getKeyDevice(final int deviceId, final RadioApp context) {
        final InputDevice device = InputDevice.getDevice(deviceId);
        String trimmedName = null;
        if (device == null) {
            return null;
        }
        // From API 29 the detection source stays null and nothing is cached.
        if (Build.VERSION.SDK_INT >= 29) {
            final String name2 = device.getName();
            final int vendorId = device.getVendorId();
            final int productId = device.getProductId();
            final int sources = device.getSources();
            final boolean external = device.isExternal();
            final Object o = null;
            return new KeyDevice(vendorId, productId, sources, name2, (String) o, external);
        }
        Integer id = device.getId();
        ConcurrentHashMap cache = InputDeviceUtils.externalCache;
        Object cached = cache.get(id);
        // Detection runs only on a cache miss; the first conclusive check wins and later ones are
        // skipped.
        if (cached == null) {
            Method method = (Method) externalMethod.getValue();
            Boolean reflected;
            // The reflected method comes from externalMethod and may be null; a non-Boolean result
            // or a reflection failure (logged as a warning) falls through to the bus lookup.
            if (method != null) {
                try {
                    Object invoked = method.invoke(device, null);
                    if (invoked instanceof Boolean) {
                        reflected = (Boolean) invoked;
                    } else {
                        reflected = null;
                    }
                } catch (ReflectiveOperationException e) {
                    Logger.log('W', "UR-PTT", "Input device external check failed: %s",
                            new Object[]{e.getClass().getSimpleName()});
                    reflected = null;
                }
            } else {
                reflected = null;
            }
            // The lookup is built up front but only called when reflection gave no answer.
            ActionTask2 busLookup = new ActionTask2(device, (byte) 3);
            DetectionResult detection;
            if (reflected != null) {
                boolean external = reflected;
                detection = new DetectionResult("reflection", external);
            } else {
                Integer bus = (Integer) busLookup.call();
                if (bus != null) {
                    // Bus values 5 and 3 count as external; any other bus value gives internal
                    // with source input_bus, and the name check is not reached.
                    boolean external = bus.intValue() == 5 || bus.intValue() == 3;
                    detection = new DetectionResult("input_bus", external);
                } else {
                    String name = device.getName();
                    if (name != null) {
                        trimmedName = TextUtils2.trim(name).toString();
                    }
                    boolean bonded;
                    // Only a non-empty trimmed name is compared with the bonded names; a null list
                    // counts as no match, giving no_evidence and internal.
                    if (trimmedName != null && trimmedName.length() != 0) {
                        List bondedNames = BluetoothPttInventory.listBondedDeviceNames(context);
                        bonded = bondedNames != null && bondedNames.contains(trimmedName);
                    } else {
                        bonded = false;
                    }
                    if (bonded) {
                        detection = new DetectionResult("bonded_name", true);
                    } else {
                        detection = new DetectionResult("no_evidence", false);
                    }
                }
            }
            // putIfAbsent keeps whichever result was stored first if another thread finished
            // meanwhile, so all callers get the same cached verdict for an id.
            cached = cache.putIfAbsent(id, detection);
            if (cached == null) {
                cached = detection;
            }
        }
        // Name, ids and sources are read fresh on each call; only the external flag and its source
        // come from the cache.
        DetectionResult detection = (DetectionResult) cached;
        final String name3 = device.getName();
        final int vendorId2 = device.getVendorId();
        final int productId2 = device.getProductId();
        final int sources2 = device.getSources();
        final boolean external2 = detection.external;
        final String source = detection.source;
        return new KeyDevice(vendorId2, productId2, sources2, name3, source, external2);
    }
}
