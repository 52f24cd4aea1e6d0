/*
 * Exposes SystemClock.uptimeMillis, the milliseconds since boot not counting deep sleep, as a Task
 * through a single shared INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class UptimeMillisFunction extends FunctionReferenceImpl implements Task {

    public static final UptimeMillisFunction INSTANCE = new UptimeMillisFunction(0, SystemClock.class, "uptimeMillis", "uptimeMillis()J", 0);

    @Override
    public final Object call() {
        // Boxed to Long because call returns Object.
        return Long.valueOf(SystemClock.uptimeMillis());
    }

    public UptimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
