/*
 * Exposes SystemClock.uptimeMillis both as a no-argument Kotlin function reference and as a Task.
 * The shared INSTANCE returns the current uptime in milliseconds, boxed as a Long, on each call.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class UptimeMillisFunction2 extends FunctionReferenceImpl implements Task {
    public static final UptimeMillisFunction2 INSTANCE = new UptimeMillisFunction2(0, SystemClock.class, "uptimeMillis", "uptimeMillis()J", 0);

    public UptimeMillisFunction2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object call() {
        return Long.valueOf(SystemClock.uptimeMillis());
    }
}
