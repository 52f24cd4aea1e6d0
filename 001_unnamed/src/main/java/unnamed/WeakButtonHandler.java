package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs a dialog button's listener (what is the button id -1, -2 or -3) and, for what 1, dismisses
 * the dialog in obj. The dialog is held weakly so a pending message does not keep it alive.
 */
public final class WeakButtonHandler extends Handler {
    public WeakReference<DialogInterface> reference;

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        if (what == -3 || what == -2 || what == -1) {
            ((DialogInterface.OnClickListener) msg.obj).onClick(reference.get(), what);
        } else if (what == 1) {
            ((DialogInterface) msg.obj).dismiss();
        }
    }
}
