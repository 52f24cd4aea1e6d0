package unnamed;

import android.widget.Toast;

import com.tordavio.radio.R;
import com.tordavio.radio.RadioActivity;

/**
 * The drawer's "send logs" outcome, run on the UI thread of the activity a RadioUiHelper holds
 * (primary): kind 0 says the logs went out, kind 1 that diagnostics can't be sent.
 */
public final class SendLogsCallback implements Runnable {
    public final RadioUiHelper helper;
    public final byte kind;

    public SendLogsCallback(RadioUiHelper helper, byte kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RadioActivity activity = (RadioActivity) this.helper.primary;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        switch (kind) {
            case 0:
                Toast.makeText(activity, R.string.toast_logs_sent, Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(activity, R.string.toast_no_diagnostics, Toast.LENGTH_LONG).show();
                return;
        }
    }
}
