/*
 * Kotlin function reference to SystemClock.elapsedRealtime, shared through the ELAPSED_REALTIME
 * singleton; each call returns milliseconds since boot, boxed as a Long.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.SystemClock;

public final class ElapsedRealtimeClock extends FunctionReferenceImpl implements Task{

    public static final ElapsedRealtimeClock ELAPSED_REALTIME=new ElapsedRealtimeClock(0,SystemClock.class,"elapsedRealtime","elapsedRealtime()J",0);

    public ElapsedRealtimeClock(int arity,Class owner,String name,String signature,int flags)
    {
        super(arity,owner,name,signature,flags);
    }

    @Override
    public final Object call()
    {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
