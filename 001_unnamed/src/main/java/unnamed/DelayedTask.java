package unnamed;

/** Kind 0: the follow-up read of the RF module's firmware and hardware info, posted with a delay
 * after a switch on the diagnostics screen took effect. */
public final class DelayedTask implements Runnable {
    public final RfDiagnosticsFragment fragment;
    public final byte kind;

    public DelayedTask(RfDiagnosticsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.fragment.startRead();
    }
}
