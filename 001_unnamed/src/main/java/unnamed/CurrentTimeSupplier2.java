/*
 * A singleton Task that returns the current wall-clock time in milliseconds, boxed as a Long; the
 * constructor arguments only describe it as a Kotlin function reference to
 * System.currentTimeMillis.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeSupplier2 extends FunctionReferenceImpl implements Task {
    public static final CurrentTimeSupplier2 INSTANCE = new CurrentTimeSupplier2(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public final Object call() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeSupplier2(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
