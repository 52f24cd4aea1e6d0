package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackInvokedCallbackAdapter implements OnBackInvokedCallback {
    public final byte kind;
    public final Object target;

    /**
     * kind picks how target is cast when back is invoked. Kinds above 2 treat it as a Runnable, so
     * a wrong pairing throws ClassCastException.
     */
    public BackInvokedCallbackAdapter(Object snapshot, byte kind) {
        this.kind = kind;
        this.target = snapshot;
    }

    public final void onBackInvoked() {
        Object event = this.target;
        switch (this.kind) {
            case 0:
                com.google.android.material.motion.MaterialBackHandler selector = (com.google.android.material.motion.MaterialBackHandler) event;
                selector.handleBackInvoked();
                return;

            case 1:
                // The back handler hears the invoked gesture as onStart, as PredictiveBackCallback sends it.
                SnackbarCallback condition = (SnackbarCallback) event;
                condition.onStart();
                return;

            case 2:
                Task task = (Task) event;
                // The Task's result is discarded.
                task.call();
                return;

            default:
                ((Runnable) event).run();
                return;
        }
    }
}
