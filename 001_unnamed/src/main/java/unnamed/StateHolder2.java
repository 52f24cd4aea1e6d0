/*
 * Holds one volatile state object. When the class loads, it looks up that field's offset once
 * through UnsafeAccess.unsafe, so Unsafe operations can address the field.
 */
package unnamed;

import java.lang.reflect.Field;

public final class StateHolder2 {
    private volatile Object _state$volatile;
    public static final long stateOffset;

    public StateHolder2(Object initial) {
        this._state$volatile = initial;
    }

    static {
        try {
            // The name string must match the field declaration exactly; if the lookup fails,
            // sneakyThrow rethrows the original throwable unchecked and class initialization
            // fails.
            Field field = StateHolder2.class.getDeclaredField("_state$volatile");
            stateOffset = UnsafeAccess.unsafe.objectFieldOffset(field);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
    public int count;

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
