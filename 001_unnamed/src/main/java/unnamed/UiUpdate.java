package unnamed;

import android.view.View;

/**
 * The main-thread end of a frequency correction (DispatchTask5 kind 4). A result for an older
 * generation is dropped. Otherwise input and button are enabled again; a correction the module
 * took is followed by a new read of its calibration values, a refused one (or no transport) shows
 * the read-failed status (ErrorMessageSetter 0).
 */
public final class UiUpdate implements Runnable {
    public final boolean applied;
    public final TuningParams tuningParams;
    public final RfDiagnosticsFragment fragment;
    public final int generation;
    public final RunboRfController controller;
    public final DcCorrection adjustment;

    public UiUpdate(boolean applied, TuningParams tuningParams, RfDiagnosticsFragment fragment, int generation,
            RunboRfController controller, DcCorrection adjustment) {
        this.applied = applied;
        this.tuningParams = tuningParams;
        this.fragment = fragment;
        this.generation = generation;
        this.controller = controller;
        this.adjustment = adjustment;
    }

    @Override
    public final void run() {
        RfDiagnosticsFragment fragment = this.fragment;
        if (fragment.generation != this.generation) {
            return;
        }
        View inputView = fragment.inputField;
        if (inputView != null) {
            inputView.setEnabled(true);
        }
        View actionButton = fragment.actionButton;
        if (actionButton != null) {
            actionButton.setEnabled(true);
        }
        if (this.applied) {
            fragment.submitTask("read", new ErrorMessageSetter(fragment, (byte) 2), new DeviceInfoTask(this.controller, fragment, (byte) 0));
        } else {
            new ErrorMessageSetter(fragment, (byte) 0).apply(null);
        }
    }
}
