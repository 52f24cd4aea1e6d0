/*
 * Handles an uncaught exception by running several best-effort steps and then handing the
 * exception to the handler it wraps. First it starts a daemon thread for a release action and
 * waits briefly for it. Then, under the shared send lock, it saves a crash report into a "crashes"
 * directory. On devices below API 30 it also updates an exit marker file. Last, it schedules an
 * upload job that needs a network. Each failure is swallowed, so the wrapped handler is still
 * called at the end.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Build;

import com.tordavio.radio.RadioApp;
import com.tordavio.radio.data.diag.ReportUploadJobService;

import java.io.File;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;
    public final RadioApp app;

    public CrashReporter(Thread.UncaughtExceptionHandler uncaughtExceptionHandler, RadioApp radioApp) {
        this.previous = uncaughtExceptionHandler;
        this.app = radioApp;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previous;
        RadioApp radioApp = this.app;
        thread.getClass();
        th.getClass();
        ActionIntent actionIntent = new ActionIntent(radioApp, (byte) 4);
        // every step is best effort so the crash still reaches the previous handler
        try {
            try {
                try {
                    try {
                        Thread thread2 = new Thread(new TaggedRunnable(actionIntent, (byte) 15), "crash-tx-release");
                        thread2.setDaemon(true);
                        thread2.start();
                        // The join waits at most 500 ms, so a hung release thread cannot stall the
                        // crash path. Because the thread is a daemon, it does not keep the process
                        // alive either.
                        thread2.join(500L);
                    } catch (Throwable th2) {
                    }
                    // Holding CrashStore.sendLock keeps this write from overlapping other code
                    // that takes the same lock. A null directory skips the save but still releases
                    // the lock.
                    synchronized (CrashStore.sendLock) {
                        File dir = UploadSync.directory(radioApp, "crashes");
                        if (dir != null) {
                            long wallClock = System.currentTimeMillis();
                            CrashStore.saveCrashReport(dir, CrashStore.crashFingerprint(th), wallClock, new ReportTask(radioApp, thread, th, wallClock));
                        }
                    }
                } catch (Throwable th3) {
                }
                if (Build.VERSION.SDK_INT < 30) {
                    AppExitReporter.updateExitMarker(new File(radioApp.getFilesDir(), "diag-exit-marker.json"), new ResultDispatcher3((byte) 29));
                }
            } catch (Throwable th4) {
            }
            // The job requires any network (type 1) and waits at least 15 s before it runs.
            // JobScheduler replaces a pending job that has the same fixed id, so repeated crashes
            // leave one scheduled upload.
            JobInfo jobInfo = new JobInfo.Builder(1380274260, new ComponentName(radioApp, (Class<?>) ReportUploadJobService.class)).setRequiredNetworkType(1).setMinimumLatency(15000L).build();
            JobScheduler jobScheduler = (JobScheduler) radioApp.getSystemService(JobScheduler.class);
            if (jobScheduler != null) {
                jobScheduler.schedule(jobInfo);
            }
        } catch (Throwable th5) {
        }
        // This call sits outside every try, so the exception reaches the wrapped handler even when
        // every step above has failed. A null previous handler simply ends processing here.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
