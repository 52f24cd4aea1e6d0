/*
 * Counts activity pause and stop events for a shared ForegroundObserver and turns the last pause
 * or stop into a delayed pause or an ON_STOP event. PostCallbacks raises the same counts on start
 * and resume. On API 29 and later, onActivityPreCreated attaches those post callbacks to each
 * activity; below 29 a ReportFragment looked up by tag gets the observer's process listener
 * instead.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.EmptyActivityLifecycleCallbacks;
import androidx.lifecycle.ReportFragment;

public final class LifecycleTracker extends EmptyActivityLifecycleCallbacks {
    final ForegroundObserver observer;

    public LifecycleTracker(ForegroundObserver foregroundObserver) {
        super();
        this.observer = foregroundObserver;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        ForegroundObserver foregroundObserver = this.observer;
        // Only the drop to zero posts the pause, 700 ms later; a resume before it runs can keep
        // the app from counting as paused.
        if (--foregroundObserver.resumeCount == 0) {
            Handler handler = foregroundObserver.handler;
            handler.getClass();
            handler.postDelayed(foregroundObserver.delayedPause, 700L);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        ForegroundObserver foregroundObserver = this.observer;
        // ON_STOP is sent only once the first resume has been seen and no activity is still
        // started; stopped lets PostCallbacks send ON_START on the next first start.
        if (--foregroundObserver.startCount == 0 && foregroundObserver.firstResume) {
            foregroundObserver.lifecycleRegistry.handleLifecycleEvent(Event2.ON_STOP);
            foregroundObserver.stopped = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        if (Build.VERSION.SDK_INT < 29) {
            Fragment fragment = activity.getFragmentManager()
                    .findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            // Throws NullPointerException if the report fragment is not attached to this activity.
            fragment.getClass();
            ((ReportFragment) fragment).setProcessListener(this.observer.ignoredCallback);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        LifecycleRegistrar.register(activity, new PostCallbacks(this.observer));
    }
}
