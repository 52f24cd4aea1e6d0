/*
 * Lazily created singleton TaskExecutor. Disk work goes to a fixed pool of four worker threads,
 * and main-thread work goes to the handler inside mainHandler. isMainThread compares the calling
 * thread with the main looper's thread.
 */
package unnamed;

import android.os.Looper;

import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutor extends TaskExecutor {
    public static volatile AppExecutor instance;
    public ExecutorService diskIO;
    public final MainHandler mainHandler = new MainHandler(false);

    /**
     * Double-checked locking: once instance is set, the volatile read skips the lock. The pool is
     * assigned before instance is published, so no caller sees an executor whose diskIO is null.
     */
    public static AppExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppExecutor.class) {
            if (instance == null) {
                AppExecutor appExecutor = new AppExecutor();
                appExecutor.diskIO = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
                instance = appExecutor;
            }
        }
        return instance;
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        this.diskIO.execute(runnable);
    }

    @Override
    public final void postToMainThread(Runnable runnable) {
        this.mainHandler.handler.post(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
