/*
 * Runs its Task each time the dialog is dismissed. Every kind value, including any not listed,
 * leads to the same single callback.call(), so kind does not change behaviour and the dialog
 * argument is not read.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissTaskListener implements DialogInterface.OnDismissListener {
    public final byte kind;
    public final Task callback;

    public DismissTaskListener(Task taskDispatcher5, byte kind) {
        this.kind = kind;
        this.callback = taskDispatcher5;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                // The task's return value is discarded.
                callback.call();
                break;
            case 1:
                callback.call();
                break;
            case 2:
                callback.call();
                break;
            case 3:
                callback.call();
                break;
            case 4:
                callback.call();
                break;
            case 5:
                callback.call();
                break;
            default:
                callback.call();
                break;
        }
    }
}
