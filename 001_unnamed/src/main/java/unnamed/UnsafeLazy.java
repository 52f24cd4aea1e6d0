/*
 * Lazy value without locking: the first getValue call that finds the sentinel in value runs the
 * initializer, stores its result and drops the initializer. Two threads making the first call at
 * the same time can each run it. No constructor is declared, so the creator must set initializer
 * and must put the sentinel in value for initialisation to take place.
 */
package unnamed;

import kotlin.Lazy;
import java.io.Serializable;

public final class UnsafeLazy implements Lazy, Serializable {
    public Task initializer;
    public Object value;


    @Override
    public final Object getValue() {

        Object result = this.value;

        if (this.value == RadioUtils2.FAILED) {
            Task task = this.initializer;
            task.getClass();

            result = task.call();
            this.value = result;
            this.initializer = null;
        }

        return result;

    }

    @Override
    public final boolean isInitialized() {
        return value != RadioUtils2.FAILED;
    }

    @Override
    public final String toString() {
        String string;
        Object object = this.value;
        if (object != RadioUtils2.FAILED) {
            // Reached only when value is already set, so this call never runs the initializer.
            Object object2 = this.getValue();
            string = String.valueOf(object2);
        } else {
            string = "Lazy value not initialized yet.";
        }
        return string;
    }
}
