/*
 * Task whose call returns the current wall-clock time in milliseconds as a Long. The constructor
 * arguments describe System.currentTimeMillis as a Kotlin function reference.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeSource extends FunctionReferenceImpl implements Task {
    public static final CurrentTimeSource INSTANCE = new CurrentTimeSource(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeSource(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object call() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
