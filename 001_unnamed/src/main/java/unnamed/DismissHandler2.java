/*
 * Handles a dialog dismissal according to kind. Kind 0 has the PowerSpectrumEstimator dismiss its
 * dialog, then clears its window field. Any other kind calls the stored CommandTask.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissHandler2 implements DialogInterface.OnDismissListener {

    public final byte kind;
    public final Object target;

    public DismissHandler2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.kind == 0) {
            PowerSpectrumEstimator estimator = (PowerSpectrumEstimator) this.target;
            estimator.dismissDialog();
            estimator.window = null;
        } else {
            ((CommandTask) this.target).call();
        }
    }
}
