/*
 * Executor that runs each submitted action during the next draw of the activity's window, and
 * removes itself as a draw listener once a fully drawn report exists or a deadline passes. execute
 * stores the action and either invalidates the decor view or posts a tagged runnable for the next
 * animation frame; onDraw runs and clears that action; run detaches this listener.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class DrawSyncExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
    public final ActivityBase activity;
    public final long deadlineMs;
    /**
     * Holds only the latest action: a second execute before the next draw replaces the first,
     * which then never runs.
     */
    public Runnable pendingAction;
    public boolean redrawRequested;

    public DrawSyncExecutor(ActivityBase activity) {
        this.activity = activity;
        // Deadline on the uptime clock, 10000 ms after construction; it is checked only on draws
        // with no pending action.
        this.deadlineMs = SystemClock.uptimeMillis() + 10000;
        this.redrawRequested = false;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.pendingAction = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        if (this.redrawRequested) {
            // invalidate may only be called on the UI thread, so other threads use postInvalidate
            // instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        decorView.postOnAnimation(new TaggedRunnable(this, (byte) 13));
    }

    @Override
    public final void onDraw() {
        Runnable runnable = this.pendingAction;
        if (runnable != null) {
            runnable.run();
            this.pendingAction = null;
            if (this.activity.getFullyDrawnReporter().isFullyDrawnReported()) {
                this.redrawRequested = false;
                // Android forbids removing an OnDrawListener while onDraw is being dispatched, so
                // the removal is posted to run afterwards.
                this.activity.getWindow().getDecorView().post(this);
                return;
            }
        } else if (SystemClock.uptimeMillis() > this.deadlineMs) {
            this.redrawRequested = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
