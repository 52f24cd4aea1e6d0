/*
 * Forwards platform predictive-back events to a SnackbarCallback, wrapping each BackEvent in
 * BackEventCompat. Started goes to onShown, progressed to onDismissed, invoked to onStart and
 * cancelled to onEnd. All events except invoked are dropped while host.callback is null.
 */
package unnamed;

import androidx.activity.BackEventCompat;
import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class PredictiveBackCallback implements OnBackAnimationCallback {
    public final Api33BackCallbackFactory host;
    public final SnackbarCallback delegate;

    public PredictiveBackCallback(Api33BackCallbackFactory api33BackCallbackFactory, SnackbarCallback snackbarCallback) {
        this.host = api33BackCallbackFactory;
        this.delegate = snackbarCallback;
    }

    public final void onBackCancelled() {
        if (this.host.callback != null) {
            this.delegate.onEnd();
        }
    }

    public final void onBackInvoked() {
        this.delegate.onStart();
    }

    public final void onBackProgressed(BackEvent backEvent) {
        if (this.host.callback != null) {
            this.delegate.onDismissed(new BackEventCompat(backEvent));
        }
    }

    public final void onBackStarted(BackEvent backEvent) {
        if (this.host.callback != null) {
            this.delegate.onShown(new BackEventCompat(backEvent));
        }
    }
}
