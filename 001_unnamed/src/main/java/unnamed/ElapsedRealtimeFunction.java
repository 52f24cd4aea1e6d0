/*
 * Wraps SystemClock.elapsedRealtime as a Kotlin function reference that also implements Task.
 * ELAPSED_REALTIME is the shared instance, and call() reads the clock afresh each time.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedRealtimeFunction extends FunctionReferenceImpl implements Task {
    public static final ElapsedRealtimeFunction ELAPSED_REALTIME = new ElapsedRealtimeFunction(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    public ElapsedRealtimeFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object call() {
        // Returns the milliseconds since boot, boxed as a Long.
        return SystemClock.elapsedRealtime();
    }
}
