/*
 * Creates threads in one of two modes chosen by the constructor. With a shared counter, it makes
 * daemon threads named prefix-N at default priority. Otherwise it makes plain threads at a fixed
 * priority, named only when a name was given.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final byte priority;
    public final String name;
    public final String namePrefix;
    public final AtomicInteger threadCount;

    public NamedThreadFactory(String str, int i) {
        // The priority is cast to a byte, which keeps Thread's valid range of 1 to 10 intact;
        // setPriority rejects values outside it.
        this.priority = (byte) i;
        this.name = str;
        this.namePrefix = null;
        this.threadCount = null;
    }

    public NamedThreadFactory(String namePrefix, AtomicInteger threadCount) {
        this.priority = (byte) Thread.NORM_PRIORITY;
        this.name = null;
        this.namePrefix = namePrefix;
        this.threadCount = threadCount;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        if (this.threadCount != null) {
            // getAndIncrement gives each thread its own number even under concurrent calls. For
            // example, prefix "io" yields io-0, then io-1, and factories sharing one counter never
            // repeat a number.
            int index = this.threadCount.getAndIncrement();
            String name = new StringBuilder(this.namePrefix).append("-").append(index).toString();
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        }
        Thread thread = new Thread(runnable);
        thread.setPriority(this.priority);
        String str = this.name;
        if (str != null) {
            thread.setName(str);
        }
        return thread;
    }
}
