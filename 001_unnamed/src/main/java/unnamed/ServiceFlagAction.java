package unnamed;

/**
 * A flag the Runbo module reported, run on the controller's main thread. Kind 1: the module's
 * transmit state (command 0x07); the controller takes it over and its listener hears of a change.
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
        boolean was = this.owner.transmitting;
        this.owner.transmitting = this.enabled;
        RadioStateHandler handler = this.owner.callback;
        if (handler == null || was == this.enabled) {
            return;
        }
        if (this.enabled) {
            handler.onTxStart();
        } else {
            handler.onTxStop();
        }
    }
}
