/*
 * Lazy value computed once with double-checked locking: the volatile field holds a sentinel until
 * the initializer has run, later reads return without taking the lock, and the initializer is
 * dropped after use so that what it refers to can be collected.
 */
package unnamed;

import kotlin.Lazy;
import java.io.Serializable;

public final class SynchronizedLazy implements Lazy, Serializable {
    public volatile Object value;

    public Task initializer;
    public final Object lock;

    public SynchronizedLazy(Task task) {
        initializer = task;
        value = RadioUtils2.FAILED;
        lock = this;
    }

    @Override
    public final Object getValue() {
        Object object = value;

        if (object != RadioUtils2.FAILED) {
            return object;
        }

        synchronized (lock) {
            object = value;

            // The value is checked again inside the lock because another thread may have finished
            // initialising it while this one waited.
            if (object == RadioUtils2.FAILED) {
                Task task = initializer;
                task.getClass();
                // If the initializer throws, value keeps the sentinel, so a later getValue runs
                // the initializer again.
                object = task.call();

                value = object;
                initializer = null;
            }
            return object;
        }
    }

    @Override
    public final boolean isInitialized() {
        return value != RadioUtils2.FAILED;
    }

    @Override
    public final String toString() {
        return value != RadioUtils2.FAILED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
