package unnamed;

import android.widget.TextView;

import com.tordavio.radio.R;

/**
 * Shows on the RF diagnostics status line how a module command ended (DeviceInfoTask posts it
 * with kind 2 after the calibration reset): done, or a module error when the command was not
 * confirmed. Nothing is shown once the fragment has no view.
 */
public final class VolumeApplyTask implements Task {
    public final boolean success;
    public final RfDiagnosticsFragment fragment;
    public final byte kind;

    public VolumeApplyTask(boolean success, RfDiagnosticsFragment fragment, byte kind) {
        this.success = success;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        TextView statusText = this.fragment.statusText;
        if (statusText != null) {
            statusText.setText(this.fragment.getString(this.success ? R.string.rf_status_done : R.string.rf_status_error));
        }
        return RadioUtils2.UNIT;
    }
}
