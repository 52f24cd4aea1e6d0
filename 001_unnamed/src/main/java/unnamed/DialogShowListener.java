package unnamed;

import android.content.DialogInterface;
import android.view.Window;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AppAlertDialog dialog;

    public DialogShowListener(AppAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AppAlertDialog dialog = this.dialog;
        Window window = dialog.getWindow();
        if (window != null) {
            // Fill the screen and allow the window to take focus and show the soft keyboard
            window.setLayout(-1, -1);
            window.clearFlags(131080);
            // 16 is SOFT_INPUT_ADJUST_RESIZE, so the dialog content resizes to stay above the
            // keyboard.
            window.setSoftInputMode(16);
        }
    }
}
