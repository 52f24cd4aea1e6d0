/*
 * Handles taps on UpdateController's confirmation dialogs. One listener class serves several
 * buttons, and the byte given at construction picks the branch. Actions 0 to 2 clear the
 * controller's pending value. Action 0 then opens the download page and action 1 clears
 * notifications, both through host cast to Activity. Any other byte clears owner and store
 * instead.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final UpdateController owner;

    public ConfirmDialogClickListener(UpdateController updateController, byte b) {
        this.action = b;
        this.owner = updateController;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte action = this.action;
        UpdateController controller = this.owner;
        switch (action) {
            case 0:
                controller.pending = null;
                RadioUtils.openDownloadPage((Activity) controller.host);
                break;
            case 1:
                controller.pending = null;
                NotificationUtils.clearNotifications((Activity) controller.host);
                break;
            case 2:
                controller.pending = null;
                break;
            default:
                controller.owner = null;
                controller.store = null;
                break;
        }
    }
}
