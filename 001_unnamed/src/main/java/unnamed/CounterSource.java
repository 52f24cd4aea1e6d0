package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The volume change counts: the last volume read (-1 before the first reading) and how often it
 * rose and fell since.
 */
public final class CounterSource {
    public static final CounterSource INSTANCE = new CounterSource();

    public final AtomicInteger lastValue = new AtomicInteger(-1);
    public final AtomicInteger increaseCount = new AtomicInteger();
    public final AtomicInteger decreaseCount = new AtomicInteger();
}
