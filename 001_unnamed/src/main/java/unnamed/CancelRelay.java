package unnamed;

import android.os.CancellationSignal;

/**
 * Cancels a one-shot location request when its CancellationSignal fires: the updates stop, the
 * timeout is dropped and nothing is delivered afterwards.
 */
public final class CancelRelay implements CancellationSignal.OnCancelListener {
    public final OneShotLocationListener listener;

    public CancelRelay(OneShotLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel() {
        OneShotLocationListener listener = this.listener;
        synchronized (listener) {
            if (listener.fired) {
                return;
            }
            listener.fired = true;
        }
        listener.callback = null;
        listener.locationManager.removeUpdates(listener);
        TaggedRunnable task = listener.timeoutTask;
        if (task != null) {
            listener.handler.removeCallbacks(task);
            listener.timeoutTask = null;
        }
    }
}
