/*
 * Shared Task that returns the current wall-clock time in milliseconds as a Long and carries
 * function-reference metadata naming System.currentTimeMillis, with zero arguments, as its target.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class TimeMillisSupplier extends FunctionReferenceImpl implements Task {
    public static final TimeMillisSupplier INSTANCE;

    @Override
    public final Object call() {
        return System.currentTimeMillis();
    }

    static {
        TimeMillisSupplier supplier = new TimeMillisSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
        INSTANCE = supplier;
    }

    public TimeMillisSupplier(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
