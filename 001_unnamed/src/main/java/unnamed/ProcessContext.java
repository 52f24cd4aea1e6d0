/*
 * Pairs an options dispatcher with the KeyedCache describing the running process. When the handle
 * is already initialized the constructor reads the cache without locking; otherwise it builds the
 * cache from the pid and process name, rechecking the flag under the lock.
 */
package unnamed;

import android.app.Application;
import android.os.Build;

public final class ProcessContext {
    public final ResultDispatcher3 options;
    public final KeyedCache KeyedCache;

    public ProcessContext(Handle process, ResultDispatcher3 juniversalChardet) {
        this.options = juniversalChardet;
        KeyedCache info;
        if (process.initialized) {
            info = Handle.processInfo;
        } else {
            int myPid = android.os.Process.myPid();
            // API 28 and later ask Application for the process name; older releases get a name
            // built from the pid.
            String name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : MixUtils.concatIntString(myPid, "Process pid(", ")");
            // Created once per process, guarded by the handle's lock.
            synchronized (process.lock) {
                if (!process.initialized) {
                    Handle.processInfo = new KeyedCache(process, myPid, name);
                    process.initialized = true;
                }
            }
            info = Handle.processInfo;
        }
        this.KeyedCache = info;
    }

    public static final ProcessContext INSTANCE = new ProcessContext(Handle.DEFAULT, new ResultDispatcher3((byte) 20));
}
