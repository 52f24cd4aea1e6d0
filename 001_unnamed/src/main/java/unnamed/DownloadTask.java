package unnamed;

import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioApp;

import java.util.concurrent.Executor;

/**
 * One edit of the repeater list sent to the server (RadioFragment.importRepeaters): the request
 * (EntryAction, TalkgroupRequest) is applied to the API client off the main thread; on the main
 * thread a success shows the message and reloads the list, a failure shows the server's message
 * or the connection error.
 */
public final class DownloadTask implements Runnable {
    public final Transform request;
    public final RadioApiClient client;
    public final String what;
    public final Executor mainExecutor;
    public final RadioApp app;
    public final String message;
    public final RadioFragment fragment;

    public DownloadTask(Transform request, RadioApiClient client, String what, Executor mainExecutor, RadioApp app,
                        String message, RadioFragment fragment) {
        this.request = request;
        this.client = client;
        this.what = what;
        this.mainExecutor = mainExecutor;
        this.app = app;
        this.message = message;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ApiResponse response;
        try {
            response = (ApiResponse) request.apply(client);
        } catch (Throwable th) {
            Logger.log('W', "UR-NET", "Repeater %s failed: %s", new Object[]{what, th.getMessage()});
            response = null;
        }
        ApiResponse result = response;
        mainExecutor.execute(() -> {
            if (result != null && result.success) {
                Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
                if (fragment.isAdded()) {
                    fragment.loadRepeaters(true);
                }
            } else {
                String error = result != null && result.message != null ? result.message : app.getString(R.string.err_connection_failed);
                Toast.makeText(app, error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
