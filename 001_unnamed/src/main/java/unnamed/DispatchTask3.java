package unnamed;

/**
 * A PTT event the arbiter deferred inside the 50 ms window after a Bluetooth event (kind 1): when
 * it runs it is no longer pending and is applied with its stored state and source.
 */
public final class DispatchTask3 implements Runnable {
    public final byte kind;
    public final PttArbiter arbiter;
    public final InputSource source;
    public final boolean down;

    public DispatchTask3(byte kind, PttArbiter arbiter, InputSource source, boolean down) {
        this.kind = kind;
        this.arbiter = arbiter;
        this.source = source;
        this.down = down;
    }

    @Override
    public final void run() {
        PttArbiter arbiter = this.arbiter;
        arbiter.pendingRelease = null;
        arbiter.lastSource = null;
        arbiter.applyPtt(down, source);
    }
}
