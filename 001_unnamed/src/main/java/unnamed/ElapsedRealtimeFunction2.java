/*
 * Wraps SystemClock.elapsedRealtime as a shared, argument-free Task returning milliseconds since
 * boot.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedRealtimeFunction2 extends FunctionReferenceImpl implements Task {
    public static final ElapsedRealtimeFunction2 INSTANCE = new ElapsedRealtimeFunction2(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object call() {
        // The long is boxed because call returns Object; the clock keeps counting during deep
        // sleep.
        return Long.valueOf(SystemClock.elapsedRealtime());
    }

    public ElapsedRealtimeFunction2(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }
}
