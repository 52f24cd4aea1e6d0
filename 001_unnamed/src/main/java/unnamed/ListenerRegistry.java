/*
 * Keeps a process-wide array of event listeners and a cached holder of the application context and
 * radio controller. It also posts a refresh task on a shared scheduler. ensureState swaps the
 * cached holder when the controller changes and then calls scheduleRefresh. scheduleRefresh uses
 * the running flag as a gate and delays the task so it runs no sooner than 250 ms after the last
 * trigger. Every field is static, so all callers share one registry.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ListenerRegistry {
    /**
     * Lazily created value that getMainHandler casts to a Handler.
     */
    public static final SynchronizedLazy mainHandler = new SynchronizedLazy(new TaggedFunction((byte) 14));
    public static final ActionHandler3 scheduler = new ActionHandler3((byte) 4);
    public static final ActionHandler3 secondaryScheduler = new ActionHandler3((byte) 5);
    public static final TaggedFunction handlerFactory = new TaggedFunction((byte) 15);
    /**
     * Set by scheduleRefresh when it posts the refresh task. While it stays true, later calls post
     * nothing.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static volatile boolean pending;
    public static boolean initialized;
    public static volatile TaggedHolder cachedState;
    /**
     * Elapsed-realtime milliseconds of the last trigger. scheduleRefresh measures its delay from
     * this value.
     */
    public static volatile long lastTriggerTime;
    /**
     * addListener and removeListener replace this array rather than editing it, so a caller
     * iterating an earlier array is not disturbed by them.
     */
    public static EventCallback[] listeners = new EventCallback[0];
    public static final RegistryTask tickTask = new RegistryTask((byte) 3);
    public static final RegistryTask refreshTask = new RegistryTask((byte) 4);
    public static volatile CallbackEvent sink;

    public static Handler getMainHandler() {
        return (Handler) mainHandler.getValue();
    }

    /**
     * Compares by identity, so adding the same listener twice leaves one copy. A new listener is
     * appended to a copy one element longer.
     */
    public static void addListener(EventCallback listener) {
        EventCallback[] current = listeners;
        for (EventCallback existing : current) {
            if (existing == listener) {
                return;
            }
        }
        EventCallback[] current2 = listeners;
        // Throws NullPointerException if the array field is null.
        current2.getClass();
        int length = current2.length;
        Object[] copyOf = Arrays.copyOf(current2, length + 1);
        copyOf[length] = listener;
        listeners = (EventCallback[]) copyOf;
    }

    /**
     * Builds a new array holding every entry except those identical to the listener. Removing a
     * listener that is absent yields an equal copy.
     */
    public static void removeListener(EventCallback listener) {
        // A null listener throws NullPointerException here.
        listener.getClass();
        EventCallback[] current = listeners;
        ArrayList arrayList = new ArrayList();
        for (EventCallback eventCallback : current) {
            if (eventCallback != listener) {
                arrayList.add(eventCallback);
            }
        }
        listeners = (EventCallback[]) arrayList.toArray(new EventCallback[0]);
    }

    /**
     * The context is null-checked. The new holder stores the application context rather than the
     * passed context.
     */
    public static void ensureState(Context context, RadioController rt) {
        context.getClass();
        TaggedHolder state = cachedState;
        // A new holder is built only when none is cached or the cached controller is a different
        // object (identity).
        if ((state != null ? (RadioController) state.companion : null) != rt) {
            cachedState = new TaggedHolder(Objects.requireNonNull(context.getApplicationContext()), (Object) rt, (byte) 14);
        }
        // Runs even when the cached state was reused.
        scheduleRefresh();
    }

    public static void scheduleRefresh() {
        if (running.compareAndSet(false, true)) {
            ActionHandler3 handler = scheduler;
            RegistryTask task = refreshTask;
            long currentTimeMillis = SystemClock.elapsedRealtime();
            long lastTrigger = lastTriggerTime;
            // The delay is 250 ms after the last trigger minus now, clamped to 0..250. Example:
            // last trigger 10,000, now 10,100 gives 150 ms. Now 10,400 gives -150, clamped to 0.
            handler.combine(task, RadioUtils.coerceInLong((lastTrigger + 250L) - currentTimeMillis, 0L, 250L));
        }
    }
}
