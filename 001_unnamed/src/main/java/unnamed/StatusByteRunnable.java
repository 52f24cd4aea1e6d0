package unnamed;

/**
 * Hands a status (RSSI) byte read from the Anysecu module to the controller's listener on the main
 * thread. Kind 0 comes from a one-off refresh, kind 1 from the RSSI poller; both report the
 * value as level and signal.
 */
public final class StatusByteRunnable implements Runnable {
    public final RadioHost owner;
    public final Integer value;
    public final byte kind;

    public StatusByteRunnable(RadioHost owner, Integer value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RadioStateHandler handler = this.owner.listener;
        if (handler == null) {
            return;
        }
        int raw = this.value.intValue();
        handler.updateLevel(raw, raw);
    }
}
