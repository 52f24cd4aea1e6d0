/*
 * Bundles an activity with the executor for its background work and a handler that posts to the
 * main thread. It also holds two process-wide atomics that every holder shares.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds an activity together with an executor and a main-thread handler.
 */
public final class ActivityTaskHolder {
    /**
     * Static, so one flag and one pending value are shared by all holders. Both start cleared.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static final AtomicReference pendingResult = new AtomicReference<>(null);

    public final Activity activity;
    public final Executor executor;
    public final Handler mainHandler;

    public ActivityTaskHolder(Activity activity, ExecutorService executor) {
        this.activity = activity;
        this.executor = executor;
        // Bound to the main looper whichever thread runs the constructor, so anything posted
        // through it runs on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
}
