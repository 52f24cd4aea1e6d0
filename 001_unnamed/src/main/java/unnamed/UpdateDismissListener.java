/*
 * When the dialog is dismissed, clears the host's pending reference and runs onCloseAction. Before
 * that it runs onDismissAction, unless the stored choice is UPDATE.
 */
package unnamed;

import android.content.DialogInterface;

public final class UpdateDismissListener implements DialogInterface.OnDismissListener {
    public final UpdateController host;
    public final ValueHolder stateHolder;
    public final Task onDismissAction;
    public final Task onCloseAction;

    public UpdateDismissListener(UpdateController host, ValueHolder stateHolder, Task op, Task op2) {
        this.host = host;
        this.stateHolder = stateHolder;
        this.onDismissAction = op;
        this.onCloseAction = op2;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        host.pending = null;
        UpdateChoice choice = (UpdateChoice)stateHolder.value;
        // A null choice throws here after pending has already been cleared, so neither action
        // runs.
        choice.getClass();
        if (choice != UpdateChoice.UPDATE) {
            onDismissAction.call();
        }
        onCloseAction.call();
    }
}
