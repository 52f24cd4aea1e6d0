package unnamed;

import android.os.Build;
import android.os.Trace;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class TraceSupport {
    public static final long traceTagApp;
    public static final Method isTagEnabledMethod;

    static {
        // On API 29 and later, and when a lookup fails early, the tag stays 0 and the method stays
        // null.
        long tag = 0;
        Method isEnabled = null;

        if (Build.VERSION.SDK_INT < 29) {
            // Before API 29 these trace members are looked up by reflection
            try {
                Field tagField = Trace.class.getField("TRACE_TAG_APP");
                tag = tagField.getLong(null);

                Class cls = Long.TYPE;

                Class[] isEnabledSig = new Class[1];
                isEnabledSig[0] = cls;

                isEnabled = Trace.class.getMethod("isTagEnabled", isEnabledSig);

                // These three lookups only confirm that the methods exist. A failure here ends the
                // block but keeps the tag and isTagEnabled already resolved.
                Class[] beginSig = new Class[3];
                beginSig[0] = cls;
                beginSig[1] = String.class;
                beginSig[2] = Integer.TYPE;
                Trace.class.getMethod("asyncTraceBegin", beginSig);

                Class[] endSig = new Class[3];
                endSig[0] = cls;
                endSig[1] = String.class;
                endSig[2] = Integer.TYPE;
                Trace.class.getMethod("asyncTraceEnd", endSig);

                Class[] counterSig = new Class[3];
                counterSig[0] = cls;
                counterSig[1] = String.class;
                counterSig[2] = Integer.TYPE;
                Trace.class.getMethod("traceCounter", counterSig);
            } catch (Exception ignored) {
                // Lookup failed; keep what was resolved so far
            }
        }
        traceTagApp = tag;
        isTagEnabledMethod = isEnabled;
    }

    /**
     * Check if tracing with Systrace is enabled. On devices with a version of the OS below
     * Android 10, this performs a reflection operation to query the system
     * @return True if tracing to systrace is enabled, false otherwise
     */
    public static boolean isTracingEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return Trace.isEnabled();
        }
        try {
            // If the lookup failed, invoking the null method throws inside the try, so this
            // returns false.
            return (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
        } catch (Exception ignored) {
        }

        return false;
    }
}
