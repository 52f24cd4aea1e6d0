/*
 * On every content change, applies owner to 3 to read a number and swaps it into lastValue on the
 * shared CounterSource.INSTANCE. It then counts the move up or down and always calls listener.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class ThresholdObserver extends ContentObserver {
    public final Transform owner;
    public final CounterSource counters;
    public final Task listener;

    public ThresholdObserver(Handler handler, Transform transform, Task unit) {
        super(handler);
        CounterSource counterSource = CounterSource.INSTANCE;
        counterSource.getClass();
        this.owner = transform;
        this.counters = counterSource;
        this.listener = unit;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        int intValue = ((Number) this.owner.apply(3)).intValue();
        CounterSource counterSource = this.counters;
        int andSet = counterSource.lastValue.getAndSet(intValue);
        // No count is made when the value is unchanged or the previous value was -1. For example,
        // 5 then 7 increments increaseCount, and 7 then 4 increments decreaseCount.
        if (!(andSet == -1 || intValue == andSet)) {
            (intValue > andSet ? counterSource.increaseCount : counterSource.decreaseCount).incrementAndGet();
        }
        this.listener.call();
    }
}
