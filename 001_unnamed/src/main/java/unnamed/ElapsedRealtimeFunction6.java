/*
 * Wraps SystemClock.elapsedRealtime as one shared no-argument Task, so call() returns the
 * milliseconds since boot boxed as a Long, and the superclass records the reference's owner, name
 * and signature.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedRealtimeFunction6 extends FunctionReferenceImpl implements Task {
    public static final ElapsedRealtimeFunction6 INSTANCE = new ElapsedRealtimeFunction6(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object call() {
        return SystemClock.elapsedRealtime();
    }

    public ElapsedRealtimeFunction6(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
