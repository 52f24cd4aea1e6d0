package unnamed;

public final class DismissTask implements Runnable {
    public final byte kind;
    public final RadioStatusNotifier owner;

    public DismissTask(RadioStatusNotifier notifier, byte b) {
        this.kind = b;
        this.owner = notifier;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                RadioStatusNotifier d = this.owner;
                // scheduled is cleared before announceCaller(pending) runs.
                d.scheduled = false;
                d.announceCaller(d.pending);
                return;
            default:
                MainHandler c = this.owner.mainHandler;
                DismissTask o = this.owner.hideTask;
                // Removes the owner's stored hide task from the handler, so a queued run of it
                // does not fire after this one.
                c.handler.removeCallbacks(o);
                RadioStatusNotifier notifier = this.owner;
                // The router is told only while a message is shown. The field is nulled first, so
                // a second run does nothing.
                if (notifier.lastShown != null) {
                    notifier.lastShown = null;
                    notifier.router.apply(null);
                    return;
                }
                return;
        }
    }
}
