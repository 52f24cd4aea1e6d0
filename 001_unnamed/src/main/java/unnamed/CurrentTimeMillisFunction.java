/*
 * Kotlin function reference to System.currentTimeMillis, exposed as a Task through the shared
 * INSTANCE. Each call returns the current wall-clock time in milliseconds, boxed as a Long, and
 * the arity of 0 matches the method taking no arguments.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeMillisFunction extends FunctionReferenceImpl implements Task {
    public static final CurrentTimeMillisFunction INSTANCE = new CurrentTimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object call() {
        return (long)System.currentTimeMillis();
    }
}
