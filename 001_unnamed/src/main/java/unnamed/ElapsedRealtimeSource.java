/*
 * Zero-argument Kotlin function reference that wraps SystemClock.elapsedRealtime as a Task. Each
 * call on the shared ELAPSED_SOURCE reads the monotonic milliseconds-since-boot clock, which keeps
 * counting through deep sleep, and returns it as a Long.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedRealtimeSource extends FunctionReferenceImpl implements Task {
    public static final ElapsedRealtimeSource ELAPSED_SOURCE = new ElapsedRealtimeSource(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    public ElapsedRealtimeSource(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override // unnamed.Task
    public final Object call() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
