package unnamed;

import android.os.Handler;

/** A runnable scheduled on a handler that can be called off before it runs. */
public final class PendingTask {
    public final Handler handler;
    public final Runnable task;

    public PendingTask(Handler handler, Runnable task, long delayMillis) {
        this.handler = handler;
        this.task = task;
        handler.postDelayed(task, delayMillis);
    }

    public final void cancel() {
        this.handler.removeCallbacks(this.task);
    }
}
