/*
 * Drives radio hardware through sysfs writes sent via HalBridge. raisePtt writes 1 to the PTT
 * node, and shutdown writes the control and power nodes and then clears enabled. A negative bridge
 * return is only logged as a warning and is never thrown.
 */
package unnamed;

import com.tordavio.radio.rf.HalBridge;

public final class AudioSettings {
    public volatile boolean enabled;

    public static void raisePtt() {
        writeSysfs("/sys/devices/platform/dmr_gpio/dmrptt", "1");
    }

    public static void writeSysfs(String path, String value) {
        if (HalBridge.INSTANCE.writeSysfs(path, value) < 0) {
            Logger.log('W', "UR-RF", "Anysecu sysfs write failed: %s = %s", new Object[]{path, value});
        }
    }

    public final void shutdown() {
        // The control node gets 4 and then 0 before power is cut; enabled is cleared even when a
        // write fails.
        writeSysfs("/sys/bus/platform/drivers/dmr_gpio/auctusctl", "4");
        writeSysfs("/sys/bus/platform/drivers/dmr_gpio/auctusctl", "0");
        writeSysfs("/sys/bus/platform/drivers/dmr_gpio/dmr_pwr", "0");
        this.enabled = false;
    }
}
