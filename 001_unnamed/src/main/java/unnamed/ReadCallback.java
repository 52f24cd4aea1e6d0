package unnamed;

import android.widget.TextView;

/**
 * A step of the RF diagnostics screen run once the module has had time to settle. Kind 1: ten
 * seconds after entering tune mode (ScheduledTask kind 9 drops it when the mode was left), the
 * action button that sends the measured frequency is enabled.
 */
public final class ReadCallback implements Task {
    public final RfDiagnosticsFragment fragment;
    public final byte kind;

    public ReadCallback(RfDiagnosticsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 1: {
                RfDiagnosticsFragment fragment = this.fragment;
                TextView actionButton = fragment.actionButton;
                if (fragment.active && actionButton != null) {
                    actionButton.setEnabled(true);
                }
                return Result.UNIT;
            }
            default:
                Errors.noWhenBranchMatched();
                return null;
        }
    }
}
