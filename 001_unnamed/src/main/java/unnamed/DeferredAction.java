package unnamed;

public final class DeferredAction implements Runnable {
    public final byte kind;
    public final PttArbiter owner;

    public DeferredAction(PttArbiter pttArbiter, byte b) {
        this.kind = b;
        this.owner = pttArbiter;
    }

    /**
     * Kind 0 refreshes the PTT button. Any other kind invokes host, but only if the arbiter is not
     * disabled when this runs.
     */
    public final void run() {
        byte b = this.kind;
        PttArbiter pttArbiter = this.owner;
        switch (b) {
            case 0:
                pttArbiter.activity.faceFragment.refreshPttBar();
                break;
            default:
                if (!pttArbiter.disabled) {
                    pttArbiter.host.call();
                }
                break;
        }
    }
}
