package unnamed;

import android.os.Handler;

/**
 * Hands the radio controller's events (DialogHostEvent, SessionEvent) to the open dialogs' handler
 * on the handler's thread, in the order posted.
 */
public final class DialogHost {
    public final Handler handler;
    public final Transform onEvent;

    public DialogHost(Handler handler, Transform onEvent) {
        this.handler = handler;
        this.onEvent = onEvent;
    }

    public final void post(Object event) {
        this.handler.post(() -> this.onEvent.apply(event));
    }
}
