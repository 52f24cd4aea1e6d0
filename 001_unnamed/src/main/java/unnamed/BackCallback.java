package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import androidx.activity.BackEventCompat;

/**
 * Passes the platform's back gesture to the four handlers: start and progress with the event,
 * then invoked or cancelled.
 */
public final class BackCallback implements OnBackAnimationCallback {
    public final Transform onBackStarted;
    public final Transform onBackProgressed;
    public final Task onBackInvoked;
    public final Task onBackCancelled;

    public BackCallback(Transform onBackStarted, Transform onBackProgressed, Task onBackInvoked, Task onBackCancelled) {
        this.onBackStarted = onBackStarted;
        this.onBackProgressed = onBackProgressed;
        this.onBackInvoked = onBackInvoked;
        this.onBackCancelled = onBackCancelled;
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        this.onBackStarted.apply(new BackEventCompat(backEvent));
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        this.onBackProgressed.apply(new BackEventCompat(backEvent));
    }

    @Override
    public final void onBackInvoked() {
        this.onBackInvoked.call();
    }

    @Override
    public final void onBackCancelled() {
        this.onBackCancelled.call();
    }
}
