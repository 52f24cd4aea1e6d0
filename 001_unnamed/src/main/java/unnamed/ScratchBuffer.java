package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Kind 10 is TelemetrySync2's task runner: the given Runnable runs on the main thread.
 */
public final class ScratchBuffer implements Transform {
    public final byte kind;

    public ScratchBuffer(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object task) {
        if (kind != 10) {
            throw new IllegalArgumentException("ScratchBuffer kind " + kind);
        }
        new Handler(Looper.getMainLooper()).post((Runnable) task);
        return Result.UNIT;
    }
}
