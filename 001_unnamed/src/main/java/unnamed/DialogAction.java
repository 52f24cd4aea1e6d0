package unnamed;

/** A dialog's action: its callback runs when any of the dialog's buttons is clicked. */
public final class DialogAction {
    public final Task callback;

    public DialogAction(Task callback) {
        this.callback = callback;
    }
}
