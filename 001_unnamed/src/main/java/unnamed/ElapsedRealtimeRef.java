/*
 * Wraps SystemClock.elapsedRealtime as a Kotlin function reference usable as a Task. call() boxes
 * the milliseconds since boot, sleep included, into a Long.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedRealtimeRef extends FunctionReferenceImpl implements Task {
    /**
     * Shared zero-argument instance describing the static elapsedRealtime()J method.
     */
    public static final ElapsedRealtimeRef INSTANCE = new ElapsedRealtimeRef(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    public ElapsedRealtimeRef(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object call() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
