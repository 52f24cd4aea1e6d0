/*
 * Runs one background job on behalf of a foreground service, selected by a byte code fixed at
 * construction. Each branch gets the app from the service through AppLocator.getApp and hands it
 * to one job: telemetry sync scheduling, memory sync, app-state sync, soft-error upload, pending
 * diag flush or pending crash-report sending. call returns RadioUtils2.UNIT after a branch
 * completes, so callers get no value back.
 */
package unnamed;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.service.RadioForegroundService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs one of several app actions on behalf of a {@link RadioForegroundService}, chosen by {@link #action}.
 */
public final class ServiceActionTask
implements Task
{
    /**
     * Matched exactly against 0 to 4 in call; any other value, negatives included, runs the
     * crash-report branch.
     */
    public final byte action;
    public final RadioForegroundService service;

    /**
     * The action code is stored as given with no range check, so a wrong code silently runs the
     * default branch rather than failing.
     */
    public ServiceActionTask(RadioForegroundService service, byte action)
    {
        this.action = action;
        this.service = service;
    }

    @Override
    public final Object call()
    {
        byte mode = this.action;
        RadioForegroundService service = this.service;

        switch (mode)
        {
            case (0):
            {
                RadioForegroundService instance = RadioForegroundService.instance;
                TelemetrySync jitter = AppLocator.getApp(service).telemetrySync;
                // Only schedules the sync; the work itself runs later, at whatever time
                // scheduleSync decides.
                jitter.scheduleSync();
                break;
            }
            case (1):
            {
                RadioForegroundService instance = RadioForegroundService.instance;
                RadioApp app = AppLocator.getApp(service);
                RadioApp appInstance = RadioApp.instance;
                // Actions 1 and 2 pull memories and the app state without forcing.
                app.syncMemories(false);
                break;
            }
            case (2):
            {
                RadioForegroundService instance = RadioForegroundService.instance;
                RadioApp app = AppLocator.getApp(service);
                RadioApp appInstance = RadioApp.instance;
                app.syncAppState(false);
                break;
            }
            case (3):
            {
                ConcurrentHashMap jobs = ErrorReporter.reports;
                RadioForegroundService instance = RadioForegroundService.instance;
                // Uploads the soft errors that ErrorReporter has collected, using the app obtained
                // from this service.
                ErrorReporter.uploadSoftErrors(AppLocator.getApp(service));
                break;
            }
            case (4):
            {
                DiagReporter reporter = DiagReporter.INSTANCE;
                RadioForegroundService instance = RadioForegroundService.instance;
                reporter.flushPending(AppLocator.getApp(service));
                break;
            }
            // Reached for every code outside 0 to 4, so adding a new action needs its own case
            // placed before this branch.
            default:
            {
                Object lock = CrashStore.sendLock;
                RadioForegroundService instance = RadioForegroundService.instance;
                CrashStore.sendPendingCrashReports(AppLocator.getApp(service));
                break;
            }
        }

        // Reached after every branch that returns normally; exceptions thrown by a job propagate
        // out of call.
        return RadioUtils2.UNIT;
    }
}
