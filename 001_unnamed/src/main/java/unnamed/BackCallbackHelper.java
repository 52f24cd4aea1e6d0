/*
 * Keeps at most one back-invoked callback, which wraps a SnackbarCallback, registered with a
 * view's dispatcher, and removes it again on request.
 */
package unnamed;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public class BackCallbackHelper {
    public OnBackInvokedCallback callback;

    public OnBackInvokedCallback createCallback(SnackbarCallback snackbarCallback) {
        Objects.requireNonNull(snackbarCallback);
        return new BackInvokedCallbackAdapter(snackbarCallback, (byte) 1);
    }

    public void register(SnackbarCallback snackbarCallback, View view, boolean z) {
        OnBackInvokedDispatcher findOnBackInvokedDispatcher;
        // Registration is skipped while a callback is already held or when the view has no
        // dispatcher, so repeated calls never stack callbacks.
        if (this.callback != null || (findOnBackInvokedDispatcher = view.findOnBackInvokedDispatcher()) == null) {
            return;
        }
        // z picks the larger priority value instead of 0.
        findOnBackInvokedDispatcher.registerOnBackInvokedCallback(z ? 1000000 : 0, this.callback = createCallback(snackbarCallback));
    }

    public void unregister(View view) {
        OnBackInvokedDispatcher findOnBackInvokedDispatcher;
        if (this.callback == null || (findOnBackInvokedDispatcher = view.findOnBackInvokedDispatcher()) == null) {
            return;
        }
        findOnBackInvokedDispatcher.unregisterOnBackInvokedCallback(this.callback);
        // Clearing the field lets a later register call add a fresh callback.
        this.callback = null;
    }
}
