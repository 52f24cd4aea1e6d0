/*
 * Dialog fragment that builds a BaseAlertDialog with its theme and adjusts it according to the
 * style value.
 */
package unnamed;

import android.app.Dialog;

public class ThemedDialogFragment extends CloseableFragment {
    @Override
    public Dialog createDialog() {
        return new BaseAlertDialog(getContext(), this.theme);
    }

    @Override
    public final void setupDialog(Dialog dialog, int i) {
        if (dialog instanceof BaseAlertDialog) {
            BaseAlertDialog baseAlertDialog = (BaseAlertDialog) dialog;
            // Styles 1 and 2 only request window feature 1. Style 3 first adds window flags 24 and
            // then requests the same feature. Other styles leave the dialog unchanged, and dialogs
            // of other types go to the superclass.
            if (i != 1 && i != 2) {
                if (i != 3) {
                    return;
                }
                dialog.getWindow().addFlags(24);
            }
            baseAlertDialog.supportRequestWindowFeature(1);
            return;
        }
        super.setupDialog(dialog, i);
    }
}
