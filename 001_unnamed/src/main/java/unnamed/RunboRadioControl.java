/*
 * Sends ioctl commands to the radio hardware through the HalBridge singleton. sendIoctl opens
 * /dev/intercom_device, pauses briefly, issues the ioctl and closes the descriptor each time, so
 * calls share no open handle. powerOff first releases PTT, then sends the MIC and POWER codes with
 * data 0. Each of those two methods catches its own exceptions, logs them and records them with
 * SyncErrorLogger. The volatile powered flag is cleared whether or not the commands succeed.
 */
package unnamed;

import com.tordavio.radio.rf.HalBridge;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public final class RunboRadioControl {

    public final HalInterface halBridge = HalBridge.INSTANCE;
    public volatile boolean powered;
    public volatile int baudRate = 38400;
    public volatile Integer lastStatus;
    /**
     * Readable names for command codes, looked up by code in sendIoctl.
     */
    public final Map commandNames = MapUtils.mapOfPairs(new Pair2[]{
            new Pair2(CodeTables.codeZero, "POWER"),
            new Pair2(CodeTables.codeTwo, "PTT"),
            new Pair2(CodeTables.codeThree, "GET_VER"),
            new Pair2(CodeTables.codeSix, "SPK_MODE"),
            new Pair2(CodeTables.codeSeven, "MIC"),
            new Pair2(CodeTables.codeEight, "MOD_ID"),
            new Pair2(CodeTables.codeTen, "SW_VER")
    });

    public final int sendIoctl(int command, int data) {
        HalInterface bridge = halBridge;
        int fd = bridge.openDevice("/dev/intercom_device");
        // A negative descriptor means the open failed: Errors.fail is called, and if it returns,
        // the method yields 0.
        if (fd < 0) {
            Errors.fail("Failed to open /dev/intercom_device");
            return 0;
        }
        try {
            // Requests a 10 000 ns (10 µs) pause before the ioctl; an interrupt here leaves
            // through the catch below.
            Thread.sleep(0L, 10000);
            int result = bridge.ioctlInt(fd, command, data);
            String name = (String) commandNames.get(command);
            if (name == null) {
                Object[] objArr = {Integer.valueOf(command)};
                String.format(Locale.US, "0x%04X", Arrays.copyOf(objArr, objArr.length));
            }
            return result;
        } catch (InterruptedException exc) {
            // Propagate the interruption unchanged without declaring it
            throw sneakyThrow(exc);
        } finally {
            // Closes the descriptor on every path once the open has succeeded, including
            // interruption.
            bridge.closeDevice(fd);
        }
    }

    public final void powerOff() {
        // releasePtt swallows its own failures, so a failed PTT release never stops the power-off
        // commands.
        releasePtt();
        try {
            // MIC (codeSeven) is sent before POWER (codeZero); if the first throws, the second is
            // skipped.
            sendIoctl(CodeTables.codeSeven, 0);
            sendIoctl(CodeTables.codeZero, 0);
        } catch (Exception exc) {
            Logger.log('W', "UR-RF", "Runbo power off ioctl failed: %s", new Object[]{exc.getMessage()});
            // Save error with details - try getMessage() first, fallback to exception type
            String errorDetail;
            String excMsg = exc.getMessage();
            // Falls back to the class name when there is no message, e.g. a message-less
            // NullPointerException is recorded as "NullPointerException".
            if (excMsg != null) {
                errorDetail = excMsg;
            } else {
                errorDetail = exc.getClass().getSimpleName();
            }
            SyncErrorLogger.logError("UR-RF", "rf_power_off_failed", errorDetail);
        } finally {
            // Runs on success and on failure, so powered is false after every powerOff.
            powered = false;
        }
    }

    public final void releasePtt() {
        try {
            // Data 0 on the PTT code releases transmit.
            sendIoctl(CodeTables.codeTwo, 0);
        } catch (Exception exc) {
            Logger.log('W', "UR-RF", "Runbo PTT release ioctl failed: %s", new Object[]{exc.getMessage()});
            // Save error with details - try getMessage() first, fallback to exception type
            String errorDetail;
            String excMsg = exc.getMessage();
            if (excMsg != null) {
                errorDetail = excMsg;
            } else {
                errorDetail = exc.getClass().getSimpleName();
            }
            SyncErrorLogger.logError("UR-RF", "rf_ptt_release_failed", errorDetail);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
