/*
 * An Executor that runs each task by posting it to a Handler; the no-argument constructor binds
 * that Handler to the main looper. The mode byte decides how a refused post is treated: mode 0
 * ignores it, and every other mode throws RejectedExecutionException.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class MainThreadExecutor implements Executor {
    public final byte mode;
    public final Handler handler;

    public MainThreadExecutor() {
        this.mode = 0;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                // The boolean result of post is not checked in this mode, and a null task is not
                // rejected first.
                this.handler.post(runnable);
                return;
            case 1:
                // getClass throws NullPointerException for a null task before anything is posted.
                runnable.getClass();
                if (!this.handler.post(runnable)) {
                    throw new RejectedExecutionException(this.handler + " is shutting down");
                }
                return;
            default:
                runnable.getClass();
                if (!this.handler.post(runnable)) {
                    throw new RejectedExecutionException(this.handler + " is shutting down");
                }
                return;
        }
    }

    /**
     * The caller picks both the handler and the mode. Any mode other than 0 behaves exactly like
     * 1.
     */
    public MainThreadExecutor(Handler handler, byte b2) {
        this.mode = b2;
        this.handler = handler;
    }
}
