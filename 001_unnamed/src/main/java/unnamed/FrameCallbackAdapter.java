package unnamed;

import android.view.Choreographer;

/** Runs a task on the next Choreographer frame; the task reads the frame time itself. */
public final class FrameCallbackAdapter implements Choreographer.FrameCallback {
    public final Runnable callback;

    public FrameCallbackAdapter(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        callback.run();
    }
}
