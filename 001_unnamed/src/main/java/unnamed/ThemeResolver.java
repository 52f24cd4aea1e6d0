package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of ViewModelBase, and the app's named worker pools.
 */
public abstract class ThemeResolver {

    /**
     * A pool of at most threads daemon threads named name-0, name-1, ... Idle threads stay, as in
     * any fixed pool.
     */
    public static ExecutorService namedThreadPool(String name, int threads) {
        AtomicInteger count = new AtomicInteger(0);
        return Executors.newFixedThreadPool(threads, runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        });
    }
}
