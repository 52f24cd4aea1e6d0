package unnamed;

import android.os.CancellationSignal;

import com.tordavio.radio.RadioActivity;

/**
 * A single location request that the activity keeps until it goes: closing the handle cancels the
 * request if it is still pending.
 */
public final class CancellationHandle implements AutoCloseable {
    public final RadioActivity activity;
    public final CancellationSignal signal;

    public CancellationHandle(RadioActivity activity, CancellationSignal signal) {
        this.activity = activity;
        this.signal = signal;
    }

    @Override
    public final void close() {
        if (!signal.isCanceled()) {
            signal.cancel();
        }
    }
}
