/*
 * Runs each task by the means the mode selects: modes 0 and 2 post to the target's mainHandler, 3
 * posts to a Handler target, 1 goes through RadioApp.runInBackground, and any other value calls
 * runOnWorker on a VoipStateMachine target. The target must have the type its mode expects, or the
 * cast throws ClassCastException.
 */
package unnamed;

import android.os.Handler;

import com.tordavio.radio.RadioApp;

import java.util.concurrent.Executor;

public final class PostingExecutor implements Executor {
    public final byte mode;
    public final Object target;

    public PostingExecutor(Object obj, byte b) {
        this.mode = b;
        this.target = obj;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        byte b = this.mode;
        Object obj = this.target;
        switch (b) {
            case 0:
                ((RadioHost) obj).mainHandler.post(runnable);
                return;
            case 1:
                RadioApp app = (RadioApp) obj;
                RadioApp radioApp = RadioApp.instance;
                // Mode 1 does not post the runnable. It is wrapped in a callback handed to
                // runInBackground, so it runs only through that callback.
                app.runInBackground("UR-RF", "rf_sysfs_inventory_failed", new RunnableTask(runnable, (byte) 0));
                return;
            case 2:
                ((Controller) obj).mainHandler.post(runnable);
                return;
            case 3:
                ((Handler) obj).post(runnable);
                return;
            default:
                ((VoipStateMachine) obj).runOnWorker(runnable);
                return;
        }
    }
}
