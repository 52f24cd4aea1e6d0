package unnamed;

public final class DeferredAction implements Runnable {
    public final byte kind;
    public final PttArbiter owner;

    public DeferredAction(PttArbiter pttArbiter, byte b) {
        this.kind = b;
        this.owner = pttArbiter;
    }

    /** The IP-mode controller and the mic flag of kind 28 (UiActionHandler). */
    public RadioController controller;
    public Boolean flag;

    public DeferredAction(RadioController controller, Boolean flag, byte b) {
        this.kind = b;
        this.owner = null;
        this.controller = controller;
        this.flag = flag;
    }

    /**
     * Kind 0 refreshes the PTT button. Any other kind invokes host, but only if the arbiter is not
     * disabled when this runs.
     */
    public final void run() {
        byte b = this.kind;
        PttArbiter pttArbiter = this.owner;
        switch (b) {
            case 28: {
                // The mic gave only zeros: the pending notice is taken once and the flag (whether
                // recording was silenced) goes to the screen's mic listener, when one is set.
                // A guess: onPttChangeB is the UiCallback whose branch shows the "tx_mic_silent" notice.
                RadioController radio = this.controller;
                if (radio.pendingUpdate) {
                    radio.pendingUpdate = false;
                    UiCallback listener = radio.onPttChangeB;
                    if (listener != null) {
                        listener.apply(this.flag);
                    }
                }
                break;
            }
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
