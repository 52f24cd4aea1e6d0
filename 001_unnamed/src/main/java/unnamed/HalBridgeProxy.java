/*
 * Shared adapter that implements HalInterface by forwarding each device-open, serial-port and
 * ioctl call to the HalBridge singleton and returning its int results as they come. toHalFlags ORs
 * fixed bits into the given flags; for example, 0x0002 becomes 0x4902.
 */
package unnamed;

import com.tordavio.radio.rf.HalBridge;

public final class HalBridgeProxy implements HalInterface {
    public static final HalBridgeProxy INSTANCE = new HalBridgeProxy();

    @Override
    public final int openDevice(String path) {
        return HalBridge.INSTANCE.openDevice("/dev/intercom_device");
    }

    @Override
    public final void closeDevice(int fd) {
        HalBridge.INSTANCE.closeDevice(fd);
    }

    // Adds the fixed open flags 0x4900 to the given flags.
    public final int toHalFlags(int platformFlags) {
        return 0x4900 | platformFlags;
    }

    @Override
    public final int openSerial(String device, int flags) {
        return HalBridge.INSTANCE.openSerial(device, flags);
    }

    @Override
    public final int readSerial(int fd, byte[] buffer, int maxLength) {
        return HalBridge.INSTANCE.readSerial(fd, buffer, 256);
    }

    @Override
    public final int writeSerial(int fd, byte[] data, int length) {
        return HalBridge.INSTANCE.writeSerial(fd, data, length);
    }

    @Override
    public final void flushSerial(int fd, int mode) {
        HalBridge.INSTANCE.flushSerial(fd, 0);
    }

    @Override
    public final int ioctlInt(int fd, int request, int value) {
        return HalBridge.INSTANCE.ioctlInt(fd, request, value);
    }
}
