/*
 * Runs one background job for the app, chosen by the kind byte fixed at construction: clearing the
 * diagnostics directory, posting a delayed memory sync, pulling memories, pulling app state, or
 * refreshing the device's private IP address. The memory pull, app-state pull and IP refresh catch
 * any Throwable and log a warning, so a failure there ends quietly and is not propagated to the
 * thread running the task.
 */
package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

import java.io.File;

public final class BackgroundTask2 implements Runnable {
    public final RadioApp app;
    /**
     * Selects the branch in run: 0 to 3 pick their own jobs, and any other value runs the IP
     * refresh.
     */
    public final byte kind;

    public BackgroundTask2(RadioApp app, byte kind) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                DiagReporter reporter = DiagReporter.INSTANCE;
                File diag = UploadSync.directory(app, "diag");
                // Drops the reporter's reference to its current segment before the segment files
                // are deleted.
                DiagReporter.currentSegment = null;
                if (diag != null) {
                    File[] files = diag.listFiles();
                    // listFiles returns null when the path is not a readable directory, so there
                    // is then nothing to delete.
                    if (files != null) {
                        for (File f : files) {
                            f.delete();
                        }
                    }
                }
                break;
            }
            case 1:
                app.memorySync.postDelayedSync();
                break;
            case 2: {
                RadioController vm = RadioActivity.sharedViewModel;
                try {
                    app.syncMemories(true);
                } catch (Throwable e) {
                    // When the exception has no message, its simple class name is logged instead,
                    // so the warning is never blank.
                    String message = e.getMessage();
                    Logger.log('W', "UR-SYNC", "Memory pull failed: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
                }
                break;
            }
            case 3: {
                RadioController vm = RadioActivity.sharedViewModel;
                try {
                    app.syncAppState(true);
                } catch (Throwable e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-SYNC", "DMR ID pull failed: %s", new Object[]{message == null ? e.getClass().getSimpleName() : message});
                }
                break;
            }
            default:
                RadioApp local = RadioApp.instance;
                try {
                    // Tries the IPv6 probe first, with a probe address that can be overridden by a
                    // system property, and falls back to the IPv4 probe only when that yields
                    // null.
                    String privateIp = RadioUtils.getLocalIpAddress(System.getProperty("route.probe.v6", "2606:4700:4700::1111"));
                    if (privateIp == null) {
                        privateIp = RadioUtils.getLocalIpAddress(System.getProperty("route.probe.v4", "1.1.1.1"));
                    }
                    if (privateIp == null) {
                        Logger.log('W', "UR-NET", "Route probe found no IPv6 or IPv4 source address");
                    }
                    // If both probes return null, the previous address is kept rather than
                    // cleared.
                    app.privateIp = privateIp == null ? app.privateIp : privateIp;
                } catch (Throwable e) {
                    String message = e.getMessage();
                    Logger.log('W', "UR-NET", "Private IP refresh failed: %s", new Object[]{message});
                }
                break;
        }
    }
}
