package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Runs work on the main thread in the order it was queued: queue() may be called from any thread,
 * and a posted {@link DispatcherTask} of kind 7 drains the queue on the main thread
 * (SatelliteFetcher kind 12 posts one).
 */
public final class UiDispatcher {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public final void post(Runnable task) {
        this.handler.post(task);
    }

    public final void queue(Runnable task) {
        synchronized (this.queue) {
            this.queue.add(task);
        }
    }

    /** Runs the queued work; work queued while draining runs in the same pass. */
    public final void drain() {
        while (true) {
            Runnable task;
            synchronized (this.queue) {
                task = this.queue.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }
}
