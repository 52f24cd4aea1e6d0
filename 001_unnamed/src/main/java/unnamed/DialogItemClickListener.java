package unnamed;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on an alert dialog's list item goes to the builder's listener; a plain list (not single
 * choice) then closes the dialog.
 */
public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final AlertDialogHelper controller;

    public DialogItemClickListener(AlertParams params, AlertDialogHelper controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlertParams params = this.params;
        AppAlertDialog dialog = this.controller.dialogInterface;
        params.onClickListener.onClick(dialog, position);
        if (!params.singleChoice) {
            dialog.dismiss();
        }
    }
}
