/*
 * Singleton Task whose call() returns the current wall-clock time in milliseconds as a boxed Long,
 * shaped as a function reference to System.currentTimeMillis so it can be passed wherever a Task
 * clock is taken.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ClockTimeSupplier extends FunctionReferenceImpl implements Task {
    public static final ClockTimeSupplier INSTANCE = new ClockTimeSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public ClockTimeSupplier(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object call() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
