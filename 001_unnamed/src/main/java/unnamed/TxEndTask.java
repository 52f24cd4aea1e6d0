package unnamed;

/**
 * Barrier for a single-thread executor: it runs only after every task queued before it, so waiting
 * on its future waits for those tasks (a TX stop) to finish. Running it changes nothing.
 */
public final class TxEndTask implements Runnable {
    public final byte kind;

    public TxEndTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // The barrier's work is only to be reached; see the class comment.
    }
}
