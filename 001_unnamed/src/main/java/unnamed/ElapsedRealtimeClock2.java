/*
 * Kotlin function reference to SystemClock.elapsedRealtime that can be run as a Task. Each call on
 * the shared ELAPSED_CLOCK reads milliseconds since boot, including deep sleep, and returns them
 * boxed as a Long.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedRealtimeClock2 extends FunctionReferenceImpl implements Task {
    public static final ElapsedRealtimeClock2 ELAPSED_CLOCK = new ElapsedRealtimeClock2(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    public ElapsedRealtimeClock2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override // unnamed.Task
    public final Object call() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
