/*
 * Wraps SystemClock.elapsedRealtime as a Task that returns a boxed count of milliseconds since
 * boot through a shared INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

// Delegates to SystemClock.elapsedRealtime() (monotonic ms since boot).

public final class ElapsedRealtimeFunction5 extends FunctionReferenceImpl implements Task {
    /**
     * The arguments are function-reference metadata: arity 0, owner class, name and JVM signature.
     */
    public static final ElapsedRealtimeFunction5 INSTANCE = new ElapsedRealtimeFunction5(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object call() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedRealtimeFunction5(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
