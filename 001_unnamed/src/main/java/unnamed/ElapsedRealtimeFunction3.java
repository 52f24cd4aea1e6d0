/*
 * Wraps SystemClock.elapsedRealtime as a shared function reference: call() returns milliseconds
 * since boot, counting deep sleep, boxed as a Long, for use wherever a Task clock is taken.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedRealtimeFunction3 extends FunctionReferenceImpl implements Task {
   public static final ElapsedRealtimeFunction3 INSTANCE = new ElapsedRealtimeFunction3(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

   public ElapsedRealtimeFunction3(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }

   @Override
   public final Object call() {
      return SystemClock.elapsedRealtime();
   }
}
