/*
 * Reports on Anysecu radio hardware: it detects a DMR GPIO driver node, matches the build display
 * string against known prefixes, and builds a radio session. getSession wires a new RadioHost with
 * AudioSettings as its PTT controller and an AnysecuPorts serial port built on the host's own
 * halBridge.
 */
package unnamed;

import android.os.Build;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Anysecu device provider. Detects the hardware by its GPIO driver node and
 * by the build display string.
 */
public final class AnysecuDeviceProvider implements RadioStatusSource {

    /** Build strings recognised as supported Anysecu hardware. */
    public static final List KNOWN_BUILDS =
        CollectionUtils2.listOf(new String[]{"H18_6762", "H18V", "H18_V1.1V"});

    /**
     * Checks the file system on every call; the result is not cached.
     */
    @Override
    public final boolean isConnected() {
        return new File("/sys/bus/platform/drivers/dmr_gpio/dmr_pwr").exists();
    }

    @Override
    public final RadioScreen getSession() {
        AudioSettings z = new AudioSettings();
        RadioHost x = new RadioHost();
        x.pttController = z;
        // AnysecuPorts is created after the RadioHost so that it can take that host's halBridge.
        x.serialPort = new AnysecuPorts(x.halBridge);
        return x;
    }

    @Override
    public final String getName() {
        return "anysecu";
    }

    @Override
    public final DeviceIdentity createRequest(String manufacturer, String brand) {
        String buildDisplay = Build.DISPLAY;
        // No display string means no match, so null is returned.
        if (buildDisplay == null) {
            return null;
        }
        List known = KNOWN_BUILDS;
        if (known == null || !known.isEmpty()) {
            Iterator iter = known.iterator();
            while (iter.hasNext()) {
                String expected = (String) iter.next();
                // Prefix match, so for example a display string such as "H18V_X" matches "H18V".
                // Every known prefix yields the same identity, so list order does not change the
                // result.
                if (TextUtils2.startsWith(buildDisplay, expected, false)) {
                    // The full display string is passed on together with the caller's manufacturer
                    // and brand.
                    return new DeviceIdentity("ComJoT", "1", manufacturer, buildDisplay, brand);
                }
            }
        }
        return null;
    }

}
