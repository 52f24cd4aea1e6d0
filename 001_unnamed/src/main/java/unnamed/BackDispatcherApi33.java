/*
 * Wraps the platform back-invocation API. It creates an OnBackInvokedCallback that runs a Task,
 * and registers or removes a callback on an OnBackInvokedDispatcher at a given priority. The
 * android.window types exist from API level 33, and the Object parameters are cast to them only
 * inside these methods.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackDispatcherApi33 {
    public static final BackDispatcherApi33 INSTANCE = new BackDispatcherApi33();

    public final OnBackInvokedCallback createBackCallback(final Task onBack) {
        // getClass() throws NullPointerException for a null argument before any work is done.
        onBack.getClass();
        final BackInvokedCallbackAdapter holder = new BackInvokedCallbackAdapter(onBack, (byte) 2);
        return holder;
    }

    public final void registerCallback(final Object dispatcher,
                                      final int priority,
                                      final Object callback) {
        dispatcher.getClass();
        callback.getClass();
        // An argument of the wrong type throws ClassCastException here.
        OnBackInvokedDispatcher holder = (OnBackInvokedDispatcher)dispatcher;
        OnBackInvokedCallback cb = (OnBackInvokedCallback)callback;
        holder.registerOnBackInvokedCallback(priority, cb);
    }

    public final void unregisterCallback(final Object dispatcher,
                                        final Object callback) {
        dispatcher.getClass();
        callback.getClass();
        OnBackInvokedDispatcher holder = (OnBackInvokedDispatcher)dispatcher;
        OnBackInvokedCallback cb = (OnBackInvokedCallback)callback;
        holder.unregisterOnBackInvokedCallback(cb);
    }
}
