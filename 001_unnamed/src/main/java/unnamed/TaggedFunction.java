package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * ListenerRegistry's handler makers; the kind selects which. Kind 14 builds the handler on the
 * main looper that ListenerRegistry.mainHandler keeps; any other kind (15, handlerFactory) builds
 * one on the calling thread's looper, the main looper when that thread has none.
 */
public final class TaggedFunction implements Task {
    public final byte kind;

    public TaggedFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 14:
                return new Handler(Looper.getMainLooper());
            default:
                Looper looper = Looper.myLooper();
                return new Handler(looper != null ? looper : Looper.getMainLooper());
        }
    }
}
