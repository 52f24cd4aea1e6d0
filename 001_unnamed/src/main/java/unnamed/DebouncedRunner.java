/*
 * Coalesces repeated schedule calls so the handler gets postedRunnable once until the pending
 * state is cleared. schedule and cancel both change pending and the handler queue under lock, so
 * the flag and the posted state move together. cancel drops a queued run and lets the next
 * schedule post again.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class DebouncedRunner {

    public final String tag;
    public final short delayMs;
    public final Handler handler;
    public final Executor executor;
    public final Task primaryTask;
    public final Task secondaryTask;
    public final Object lock;
    /**
     * volatile so reads made outside the lock see the latest value; both writes shown here happen
     * under lock.
     */
    public volatile boolean pending;
    public final PollTask postedRunnable;

    public DebouncedRunner(String tag, long delayMs,
                                 Handler handler, Executor executor,
                                 Task primaryTask, Task secondaryTask) {
        this.tag = tag;
        this.delayMs = (short) ((int) delayMs);
        this.handler = handler;
        this.executor = executor;
        this.primaryTask = primaryTask;
        this.secondaryTask = secondaryTask;
        this.lock = new Object();
        this.postedRunnable = new PollTask(this, (byte) 0);
    }

    public final void schedule() {
        synchronized (this.lock) {
            if (!this.pending) {
                this.pending = true;
                this.handler.post(this.postedRunnable);
            }
        }
    }

    public final void cancel() {
        synchronized (this.lock) {
            this.pending = false;
            this.handler.removeCallbacks(this.postedRunnable);
        }
    }

}
