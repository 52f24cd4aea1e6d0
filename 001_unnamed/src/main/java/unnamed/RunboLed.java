/*
 * Drives red, green and blue device LEDs by writing sysfs trigger and brightness files.
 * scheduleWrite queues a WriteTask on a shared executor, and applyState writes each colour's
 * trigger and then its brightness, using failureCount to skip work after repeated failures.
 */
package unnamed;

import kotlin.text.Charsets;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;

public abstract class RunboLed {
    public static final ExecutorService executor = ExecutorFactory.create("runbo-led");
    /**
     * Counts consecutive failed red trigger writes; nothing here resets it once it reaches 3, so
     * applyState then does nothing.
     */
    public static int failureCount;

    public static void scheduleWrite(boolean red, boolean green, boolean blue) {
        executor.execute(new WriteTask(red, green, blue));
    }

    // Stops trying after three failed trigger writes in a row.
    public static void applyState(boolean red, boolean green, boolean blue) {
        if (failureCount < 3) {
            // Only the red trigger write is checked: success resets the counter and the other five
            // writes follow with their results ignored, and failure skips all of them.
            if (writeSysfs("/sys/class/leds/red/trigger", red ? "cc_mode" : "none")) {
                failureCount = 0;
                writeSysfs("/sys/class/leds/red/brightness", red ? "6" : "0");
                writeSysfs("/sys/class/leds/green/trigger", green ? "cc_mode" : "none");
                writeSysfs("/sys/class/leds/green/brightness", green ? "6" : "0");
                writeSysfs("/sys/class/leds/blue/trigger", blue ? "cc_mode" : "none");
                writeSysfs("/sys/class/leds/blue/brightness", blue ? "6" : "0");
                return;
            }
            failureCount++;
        }
    }

    public static boolean writeSysfs(String path, String value) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                byte[] bytes = value.getBytes(Charsets.UTF_8);
                out.write(bytes);
            } catch (Throwable th) {
                // The failure is rethrown after AppConfig.closeSuppressing; an Exception reaches
                // the outer catch and returns false, while an Error propagates to the caller.
                AppConfig.closeSuppressing(out, th);
                throw th;
            }
            out.close();
            return true;
        } catch (Exception e) {
            // Failures to open, write or close are all logged with the path and reported as false.
            Logger.log('W', "UR-RF", "Runbo LED write %s failed: %s", new Object[]{path, e.getMessage()});
            return false;
        }
    }
}
