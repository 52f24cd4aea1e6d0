package unnamed;

/**
 * A flag the Runbo module reported, run on the controller's main thread. Kind 1: the module's
 * transmit state (command 0x07); the controller takes it over and its listener hears of it.
 */
public final class ServiceFlagAction implements Runnable {
    public final byte kind;
    public final RunboRfController owner;
    public final boolean enabled;

    public ServiceFlagAction(byte kind, RunboRfController owner, boolean enabled) {
        this.kind = kind;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        if (this.kind != 1) {
            return;
        }
        this.owner.transmitting = this.enabled;
        RadioStateHandler handler = this.owner.callback;
        // The module reports its transmit state when it changes; a key of ours has set the flag
        // already (onStop), so each report is passed on rather than compared with the flag.
        if (handler == null) {
            return;
        }
        if (this.enabled) {
            handler.onTxStart();
        } else {
            handler.onTxStop();
        }
    }
}
