/*
 * Adapts an Android Handler on the main looper to HandlerProvider, so schedule and cancel map to
 * postDelayed and removeCallbacks; the boolean constructor can make the handler asynchronous.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

public final class MainHandler implements HandlerProvider {
    public final Handler handler;

    public MainHandler(byte kind) {
        switch (kind) {
            case 2:
                handler = new Handler(Looper.getMainLooper());
                return;
            default:
                handler = new Handler(Looper.getMainLooper());
                return;
        }
    }

    @Override
    public void cancel(Runnable runnable) {
        // Removes every pending post of this runnable, not just the latest one.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void schedule(Runnable runnable, long delay) {
        // The delay is in milliseconds; the runnable then runs on the main thread.
        handler.postDelayed(runnable, delay);
    }

    /**
     * async only chooses HandlerCompat.createAsync over a plain Handler; both are given the main
     * looper.
     */
    public MainHandler(boolean async) {
        Handler handler;
        if (async) {
            handler = HandlerCompat.createAsync(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        this.handler = handler;
    }
}
