/*
 * Dialog cancel listener whose action depends on kind: kinds 0 and 1 store true under two
 * different dismissal keys on the RadioApp target, and any other kind clears the owner and store
 * of an UpdateController target.
 */
package unnamed;

import android.content.DialogInterface;

import com.tordavio.radio.RadioApp;

public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final byte kind;
    public final Object target;

    public CancelHandler(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case (byte) 0:
                ((RadioApp) this.target).putSetting(PrefKeys.PROMPT_DISMISSED, Boolean.valueOf(true));
                return;
            case (byte) 1:
                ((RadioApp) this.target).putSetting(PrefKeys.NOTICE_DISMISSED, Boolean.valueOf(true));
                return;
            default:
                // The target's type must match kind; for example, a RadioApp passed with kind 2
                // fails here with ClassCastException.
                UpdateController updateController = (UpdateController) this.target;
                updateController.owner = null;
                updateController.store = null;
                return;
        }
    }
}
