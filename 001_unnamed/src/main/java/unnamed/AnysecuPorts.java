/*
 * Opens and closes two raw serial ports through the HalBridge native layer and keeps their
 * descriptors, with -1 meaning closed. openControlPort opens the control line, applies a custom
 * baud setting and flushes it. openVoicePort opens the voice line at 230400 baud and flushes it.
 * Each failure is logged as a warning and reported through SyncErrorLogger; closePorts releases
 * whatever is open.
 */
package unnamed;

import com.tordavio.radio.rf.HalBridge;

/** Opens the Anysecu control port on /dev/ttyS1 and the voice port on /dev/ttyS0. */
public final class AnysecuPorts {
    public final RadioUtils2 transport;

    /**
     * Volatile so a descriptor published by an open call is seen by other threads that read or
     * close it; -1 means not open.
     */
    public volatile int controlFd;

    public volatile int voiceFd;

    public AnysecuPorts(RadioUtils2 transport) {
        super();
        this.transport = transport;
        this.controlFd = -1;
        this.voiceFd = -1;
    }

    /**
     * Prefixes the vendor tag to the detail text so every open failure carries it.
     */
    public static void logOpenFailure(String detail) {
        SyncErrorLogger.logError("UR-RF", "rf_serial_open_failed", "vendor=anysecu ".concat(detail));
    }

    /**
     * Each field is reset to -1 before its descriptor is closed, so a repeated call finds nothing
     * open and closes nothing twice.
     */
    public final void closePorts() {
        int i = this.controlFd;
        if (i >= 0) {
            this.controlFd = -1;
            HalBridge nativeInterface = HalBridge.INSTANCE;
            nativeInterface.closeDevice(i);
        }
        int i2 = this.voiceFd;
        if (i2 >= 0) {
            this.voiceFd = -1;
            HalBridge nativeInterface2 = HalBridge.INSTANCE;
            nativeInterface2.closeDevice(i2);
        }
    }

    /**
     * A failed open leaves voiceFd unchanged and returns without error; the field is set only
     * after the flush.
     */
    public final void openVoicePort() {
        int openSerialRaw = HalBridge.INSTANCE.openSerialRaw("/dev/ttyS0", 230400);
        if (openSerialRaw < 0) {
            Logger.log('W', "UR-RF", "Anysecu voice port open failed: %s", new Object[]{"/dev/ttyS0"});
            logOpenFailure("fd=" + openSerialRaw + " path=/dev/ttyS0");
            return;
        }
        HalBridge.INSTANCE.flushSerial(openSerialRaw, 2);
        this.voiceFd = openSerialRaw;
    }

    /**
     * Returns true only when the open and the custom baud setting both succeed. On a baud failure
     * the new descriptor is closed and controlFd keeps its previous value.
     */
    public final boolean openControlPort() {
        HalBridge nativeInterface = HalBridge.INSTANCE;
        int openSerialRaw = nativeInterface.openSerialRaw("/dev/ttyS1", 38400);
        if (openSerialRaw < 0) {
            Logger.log('W', "UR-RF", "Anysecu control port open failed: %s", new Object[]{"/dev/ttyS1"});
            logOpenFailure("fd=" + openSerialRaw + " path=/dev/ttyS1");
            return false;
        }
        // the failure log reports the intended rate of 57600 baud
        int customBaud = nativeInterface.setCustomBaud(openSerialRaw, 1625000, 28);
        if (customBaud < 0) {
            Logger.log('W', "UR-RF", "Anysecu custom baud %d failed on control port", 57600L);
            logOpenFailure("custom baud failed path=/dev/ttyS1");
            HalBridge nativeInterface2 = HalBridge.INSTANCE;
            nativeInterface2.closeDevice(openSerialRaw);
            return false;
        }
        HalBridge.INSTANCE.flushSerial(openSerialRaw, 2);
        this.controlFd = openSerialRaw;
        return true;
    }
}
