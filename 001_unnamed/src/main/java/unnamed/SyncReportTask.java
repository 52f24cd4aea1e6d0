package unnamed;

import com.tordavio.radio.RadioApp;

/**
 * One report for the sync runner (RadioController.reportCall): run on the sync's executor, it
 * hands the app's API client to the report. Nothing is sent while the app has no client; a
 * failure is logged under the tag and swallowed.
 */
public final class SyncReportTask implements Runnable {
    public final NetworkSync sync;
    public final Transform report;
    public final String failureTag;

    public SyncReportTask(NetworkSync sync, Transform report, String failureTag) {
        this.sync = sync;
        this.report = report;
        this.failureTag = failureTag;
    }

    @Override
    public final void run() {
        RadioApiClient client = ((RadioApp) this.sync.first).apiClient;
        if (client == null) {
            return;
        }
        try {
            this.report.apply(client);
        } catch (Throwable e) {
            SyncErrorLogger.logSyncFailure(this.failureTag, e);
        }
    }
}
