package unnamed;

import java.util.concurrent.atomic.AtomicIntegerArray;

/** Drop and refusal counters, one per DropReason, safe to count from any thread. */
public abstract class Metrics {
    public static final AtomicIntegerArray counters = new AtomicIntegerArray(DropReason.values().length);

    /** Adds count to the reason's counter. */
    public static void increment(DropReason reason, int count) {
        counters.addAndGet(reason.ordinal(), count);
    }
}
