/*
 * Zero-argument Task shared through INSTANCE whose call returns the current
 * System.currentTimeMillis value, boxed as a Long.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeSupplier3 extends FunctionReferenceImpl implements Task {

    public static final CurrentTimeSupplier3 INSTANCE = new CurrentTimeSupplier3(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object call() {
        return System.currentTimeMillis();
    }

    public CurrentTimeSupplier3(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
