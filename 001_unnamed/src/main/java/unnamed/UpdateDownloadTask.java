package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Downloads an app update APK off the main thread (UpdateController.startDownload). The download
 * (UpdateSupport.downloadUpdateApk, into the cache directory the file provider serves) runs in a
 * FutureTask kept in future, so the cancel command (MicGainCommand kind 12) can interrupt it.
 * Progress goes to the notification or dialog on the main thread; at the end that display is taken
 * away, the one-download-at-a-time flag is cleared and the result goes to onDone there.
 */
public final class UpdateDownloadTask implements Runnable {
    public final Context context;
    public final String url;
    public final AtomicBoolean cancelled;
    public final ActivityTaskHolder holder;
    public final AtomicReference future;
    public final SelectionCallback progress;
    public final UpdateFlow onDone;

    public UpdateDownloadTask(Context context, String url, AtomicBoolean cancelled, ActivityTaskHolder holder,
                              AtomicReference future, SelectionCallback progress, UpdateFlow onDone) {
        this.context = context;
        this.url = url;
        this.cancelled = cancelled;
        this.holder = holder;
        this.future = future;
        this.progress = progress;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        final File destination = new File(this.context.getCacheDir(), "update.apk");
        FutureTask<Result> download = new FutureTask<>(() -> UpdateSupport.downloadUpdateApk(this.url, destination,
                new PermissionCallback(this.context, (byte) 5),
                new CommandTask(0, this.cancelled, AtomicBoolean.class, "get", "get()Z", 0, (byte) 2),
                new UpdateChecker(this.context, (byte) 2),
                new TaskDispatcher3(this.holder, this.progress, (byte) 15)));
        this.future.set(download);
        download.run();
        Result outcome;
        try {
            outcome = download.get();
        } catch (ExecutionException | InterruptedException | RuntimeException e) {
            // A cancel interrupts the download; anything else is a failed download.
            if (!this.cancelled.get()) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                String message = cause.getMessage();
                Logger.log('W', "UR-SYNC", "Update download failed: %s", new Object[]{message != null ? message : cause.getClass().getSimpleName()});
            }
            outcome = this.cancelled.get() ? CancelledResult.INSTANCE : DownloadFailed.INSTANCE;
        }
        ActivityTaskHolder.initialized.set(false);
        final Result result = outcome;
        this.holder.mainHandler.post(() -> {
            this.progress.dismiss();
            this.onDone.apply(result);
        });
    }
}
