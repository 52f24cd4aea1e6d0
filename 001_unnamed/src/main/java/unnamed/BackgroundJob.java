package unnamed;

import com.tordavio.radio.RadioActivity;
import com.tordavio.radio.RadioApp;

/**
 * Work the drawer hands to the app's background worker. Kind 0 sends the logs: the pending
 * diagnostic segments are uploaded, then success goes back to the activity's UI thread; with
 * reporting off or no API client, failure does.
 */
public final class BackgroundJob implements Runnable {
    public final RadioApp app;
    public final RadioActivity activity;
    public final Runnable onDone;
    public final Runnable onFailed;
    public final byte kind;

    public BackgroundJob(RadioApp app, RadioActivity activity, Runnable onDone, Runnable onFailed, byte kind) {
        this.app = app;
        this.activity = activity;
        this.onDone = onDone;
        this.onFailed = onFailed;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RadioApp app = this.app;
        if (app.apiClient == null || !DiagReporter.isEnabled(app)) {
            this.activity.runOnUiThread(this.onFailed);
            return;
        }
        DiagReporter.INSTANCE.flushPending(app);
        this.activity.runOnUiThread(this.onDone);
    }
}
