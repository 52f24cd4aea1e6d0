/*
 * Process-wide lifecycle owner, held as a singleton, that exposes its Lifecycle through
 * getLifecycle. onActivityStarted counts starts. On the count's move from 0 to 1, the first time
 * dispatches ON_RESUME; later times cancel a pending delayedPause posted on handler.
 */
package unnamed;

import android.os.Handler;

public final class ForegroundObserver implements Dispatcher {

    public static final ForegroundObserver INSTANCE = new ForegroundObserver();
    public int startCount = 0;
    public int resumeCount = 0;
    public int stopCount = 0;
    public Handler handler;
    public boolean firstResume = true;
    public boolean stopped = true;
    public final Lifecycle lifecycleRegistry = new Lifecycle(this);
    public final TaggedRunnable delayedPause = new TaggedRunnable(this, (byte) 27);
    public final DelegateHolder ignoredCallback = new DelegateHolder(this);

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public final void onActivityStarted() {
        this.resumeCount++;
        // Only the transition to exactly 1 acts; further starts just raise the count.
        if (this.resumeCount == 1) {
            if (this.firstResume) {
                this.lifecycleRegistry.handleLifecycleEvent(Event2.ON_RESUME);
                this.firstResume = false;
            } else {
                Handler h = this.handler;
                // getClass forces a NullPointerException here if handler was never assigned before
                // a later 0-to-1 transition.
                h.getClass();
                h.removeCallbacks(this.delayedPause);
            }
        }
    }

}
