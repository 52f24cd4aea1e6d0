/*
 * Wraps Debug.isDebuggerConnected as a zero-argument Kotlin function reference that can serve as a
 * Task; DEBUGGER_CHECK is a shared instance, and each call reports whether a debugger is attached
 * at that moment.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;
import android.os.Debug;

public final class DebuggerConnectedCheck extends FunctionReferenceImpl implements Task {
    public static final DebuggerConnectedCheck DEBUGGER_CHECK = new DebuggerConnectedCheck(0, Debug.class, "isDebuggerConnected", "isDebuggerConnected()Z", 0);

    public DebuggerConnectedCheck(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object call() {
        return Debug.isDebuggerConnected();
    }
}
