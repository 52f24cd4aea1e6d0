package com.tordavio.radio.data.diag;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.tordavio.radio.RadioApp;

import unnamed.AppLocator;
import unnamed.TaskRunnable;

/**
 * Uploads the crash, soft-error and diagnostics reports left by a crash. CrashReporter schedules it
 * under jobId once a network is available; the uploads run on the background worker and end the
 * job themselves.
 */
public final class ReportUploadJobService extends JobService {
    public static final int jobId = 1380274260;

    @Override
    public boolean onStartJob(JobParameters params) {
        RadioApp app = AppLocator.getApp(this);
        TaskRunnable upload = new TaskRunnable(this, params, app, (byte) 8);
        app.bgWorker.execute(upload::call);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Reports not sent stay on disk for the next crash or start.
        return false;
    }
}
