/*
 * Runs commands one at a time, in submission order, on a backing executor: each wrapped command
 * calls scheduleNext when it ends, even by throwing, to hand off the next one; lock guards both
 * the queue and active.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs the tasks handed to it one after another, in order, each on the given executor. */
public final class SerialTaskQueue implements Executor {
    public final Object lock = new Object();
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public final Executor executor;
    public Runnable active;

    public SerialTaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final void execute(Runnable command) {
        synchronized (this.lock) {
            this.tasks.add(() -> {
                try {
                    command.run();
                } finally {
                    scheduleNext();
                }
            });
            // Starts a chain only when idle; otherwise the running task's finally picks this one
            // up, and an empty poll resets active to null.
            if (this.active == null) scheduleNext();
        }
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable next = this.tasks.poll();
            this.active = next;
            if (next != null) this.executor.execute(next);
        }
    }
}
