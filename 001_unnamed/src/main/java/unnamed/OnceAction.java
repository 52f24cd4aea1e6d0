/*
 * Task that runs its dispatch at most once per shared started flag. The first call to win the
 * compare-and-set hands a TaskDispatcher (variant 8) to the state's runner. It then fires the
 * finish hook only if the state's generation and active limit still equal the index and limit
 * captured at construction.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceAction implements Task {
    public final AtomicBoolean started;
    public final ScanState state;
    public final int index;
    public final AmbeSessionController payload;
    public final int limit;

    public OnceAction(AtomicBoolean started, ScanState state, int index, AmbeSessionController payload, int limit) {
        this.started = started;
        this.state = state;
        this.index = index;
        this.payload = payload;
        this.limit = limit;
    }

    @Override
    public final Object call() {
        AtomicBoolean started = this.started;
        ScanState state = this.state;
        int index = this.index;
        AmbeSessionController payload = this.payload;
        int limit = this.limit;
        // compareAndSet lets exactly one caller through, even when several threads share the flag.
        // Every later call skips to returning Result.UNIT.
        if (started.compareAndSet(false, true)) {
            state.runner.apply(new TaskDispatcher(state, index, payload, (byte) 8));
            // The check runs after runner.apply, so generation and activeLimit are compared as
            // they stand once apply has returned.
            if (state.generation == index && state.activeLimit == limit) {
                state.finishHook.call();
            }
        }

        return Result.UNIT;
    }
}
