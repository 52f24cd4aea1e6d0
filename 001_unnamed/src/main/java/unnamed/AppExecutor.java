package unnamed;

import java.util.concurrent.Executors;

public final class AppExecutor extends RadioHelpers {
    public static volatile AppExecutor instance;

    /**
     * Lazy singleton with double-checked locking. The volatile field means the unlocked fast path
     * never sees a half-built instance.
     */
    public static AppExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppExecutor.class) {
            if (instance == null) {
                AppExecutor appExecutor = new AppExecutor();
                Executors.newFixedThreadPool(4, new WorkerThreadFactory());
                instance = appExecutor;
            }
        }
        return instance;
    }
}
