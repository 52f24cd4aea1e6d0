/*
 * A Kotlin function reference to SystemClock.elapsedRealtime with no arguments; call returns the
 * milliseconds since boot, counting deep sleep, boxed as a Long.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedRealtimeFunction4 extends FunctionReferenceImpl implements Task {
	/**
	 * One shared instance serves every caller because the reference holds no state.
	 */
	public static final ElapsedRealtimeFunction4 ELAPSED_REALTIME = new ElapsedRealtimeFunction4(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

	public ElapsedRealtimeFunction4(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object call() {
		return SystemClock.elapsedRealtime();
	}
}
