package unnamed;

public final class DismissTask implements Runnable {
    public final byte kind;
    public final DialogHost owner;

    public DismissTask(DialogHost dialogHost, byte b) {
        this.kind = b;
        this.owner = dialogHost;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DialogHost d = this.owner;
                // visible is cleared before show(pendingArgs) runs.
                d.visible = false;
                d.show(d.pendingArgs);
                return;
            default:
                MainHandler c = this.owner.mainHandler;
                DismissTask o = this.owner.dismissTask;
                // Removes the owner's stored dismiss task from the handler, so a queued run of it
                // does not fire after this one.
                c.handler.removeCallbacks(o);
                DialogHost dialogHost = this.owner;
                // The listener is notified only while a dialog is pending. The field is nulled
                // first, so a second run does nothing.
                if (dialogHost.pendingDialog != null) {
                    dialogHost.pendingDialog = null;
                    dialogHost.listener.onDismissed(null);
                    return;
                }
                return;
        }
    }
}
