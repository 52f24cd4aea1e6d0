package unnamed;

import java.util.concurrent.atomic.AtomicIntegerArray;

/** Recovery counts, one per RecoveryCounter, safe to count from any thread; DiagReporter reads and resets them. */
public abstract class RecoveryCounters {
    public static final AtomicIntegerArray counts = new AtomicIntegerArray(RecoveryCounter.values().length);

    public static void increment(RecoveryCounter counter) {
        counts.incrementAndGet(counter.ordinal());
    }
}
