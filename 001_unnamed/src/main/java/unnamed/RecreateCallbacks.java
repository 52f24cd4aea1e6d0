package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated (TaggedRunnable kind 0) so that, when it is paused after
 * being destroyed without having started again, its stop is queued on the activity thread.
 * currentActivity holds the activity's token, set on the main thread by TaskRunner kind 1.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentActivity;
    private Activity recreating;
    private final int recreatingHash;
    private boolean started;
    private boolean destroyed;
    private boolean stopQueued;

    public RecreateCallbacks(Activity activity) {
        this.recreating = activity;
        this.recreatingHash = activity.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.recreating == activity) {
            this.started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this.destroyed && !this.stopQueued && !this.started
                && RecreateHelper.queueStop(this.currentActivity, this.recreatingHash, activity)) {
            this.stopQueued = true;
            this.currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.recreating == activity) {
            this.recreating = null;
            this.destroyed = true;
        }
    }
}
