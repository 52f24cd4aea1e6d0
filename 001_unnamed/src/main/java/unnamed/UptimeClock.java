/*
 * A Task whose call returns SystemClock.uptimeMillis() boxed as a Long; UPTIME_CLOCK is the shared
 * instance, described as a zero-argument reference to that method.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class UptimeClock extends FunctionReferenceImpl implements Task {
    public static final UptimeClock UPTIME_CLOCK = new UptimeClock(0, SystemClock.class, "uptimeMillis", "uptimeMillis()J", 0);

    @Override
    public final Object call() {
        return Long.valueOf(SystemClock.uptimeMillis());
    }

    public UptimeClock(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
