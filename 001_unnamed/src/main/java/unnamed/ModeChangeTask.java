package unnamed;

/**
 * Tells the controller's listener, on the main thread, that an Anysecu transmission ended without
 * the key being let go: kind 0 the microphone did not open, kind 1 the module reported the end of
 * transmission. A transmission started since (a newer txId) is left alone.
 */
public final class ModeChangeTask implements Runnable {
    public final RadioHost owner;
    public final int txId;
    public final byte kind;

    public ModeChangeTask(RadioHost owner, int txId, byte kind) {
        this.owner = owner;
        this.txId = txId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RadioHost host = this.owner;
        if (host.txCounter.get() != this.txId) {
            return;
        }
        RadioStateHandler handler = host.listener;
        if (handler != null) {
            handler.onTxStop();
        }
    }
}
