/*
 * Wraps SystemClock.elapsedRealtime as a Task: the shared CLOCK instance is a Kotlin function
 * reference to that method, and each call returns the current milliseconds boxed as a Long.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedClock2 extends FunctionReferenceImpl implements Task {
    public static final ElapsedClock2 CLOCK = new ElapsedClock2(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object call() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedClock2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
