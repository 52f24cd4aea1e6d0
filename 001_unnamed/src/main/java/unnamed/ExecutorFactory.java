package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Executors that run on one thread carrying the given name. */
public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    /** Runs tasks one at a time, in order, on a thread with the name. */
    public static ThreadPoolExecutor create(String threadName) {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
                new NamedThreadFactory(threadName, Thread.NORM_PRIORITY));
    }

    /** Runs delayed and periodic tasks on a thread with the name. */
    public static ScheduledExecutorService newScheduledExecutor(String threadName) {
        return new ScheduledThreadPoolExecutor(1, new NamedThreadFactory(threadName, Thread.NORM_PRIORITY));
    }

    /** Cancels the pending run, if any, and schedules the task after the delay instead. */
    public static ScheduledFuture reschedule(ScheduledExecutorService scheduler, ScheduledFuture pending, long delayMs, Runnable task) {
        if (pending != null) {
            pending.cancel(false);
        }
        return scheduler.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
