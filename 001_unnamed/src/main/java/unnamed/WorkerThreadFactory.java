/*
 * Gives each new thread the next number from a shared atomic counter.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of AppExecutor's disk-IO pool "arch_disk_io_0", "arch_disk_io_1"...
 */
public final class WorkerThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger(0);

    @Override
    public final Thread newThread(final Runnable runnable) {
        // getAndIncrement makes concurrent calls get distinct numbers, starting from 0.
        return new Thread(runnable, "arch_disk_io_" + this.count.getAndIncrement());
    }
}
