package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads are named prefix-N from the shared counter, so factories sharing one AtomicInteger hand
 * out distinct numbers.
 */
public final class NamedThreadFactory implements ThreadFactory {
   public final String namePrefix;
   public final AtomicInteger threadCount;

   public NamedThreadFactory(String namePrefix, AtomicInteger threadCount) {
      this.namePrefix = namePrefix;
      this.threadCount = threadCount;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      int index = this.threadCount.getAndIncrement();
      String name = new StringBuilder(this.namePrefix).append("-").append(index).toString();
      Thread thread = new Thread(runnable, name);
      // Daemon threads do not keep the JVM alive on exit.
      thread.setDaemon(true);
      return thread;
   }
}
