/*
 * Bumps the ForegroundObserver's counts after an activity starts or resumes; it is the counterpart
 * of LifecycleTracker's stop and pause handling.
 */
package unnamed;

import android.app.Activity;

import androidx.lifecycle.EmptyActivityLifecycleCallbacks;

public final class PostCallbacks extends EmptyActivityLifecycleCallbacks {
    final ForegroundObserver observer;

    public PostCallbacks(ForegroundObserver foregroundObserver) {
        super();
        this.observer = foregroundObserver;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        this.observer.onActivityStarted();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        ForegroundObserver foregroundObserver = this.observer;
        // Only the first started activity can send ON_START, and only if an ON_STOP was sent
        // before, so ON_START and ON_STOP alternate.
        if (++foregroundObserver.startCount == 1) {
            if (foregroundObserver.stopped) {
                foregroundObserver.lifecycleRegistry.handleLifecycleEvent(Event2.ON_START);
                foregroundObserver.stopped = false;
            }
        }
    }
}
