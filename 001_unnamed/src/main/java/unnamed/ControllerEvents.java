package unnamed;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The controller's event bus (Controller.eventBus): UiEvent, CallUpdate and ControllerEvent values
 * posted from the session's threads reach every listener on the main thread, in posting order.
 */
public final class ControllerEvents {
    public final Handler handler;
    public final CopyOnWriteArrayList<Transform> listeners = new CopyOnWriteArrayList<>();

    public ControllerEvents(Handler handler) {
        this.handler = handler;
    }

    public final void addListener(Transform listener) {
        listeners.add(listener);
    }

    public final void post(Object event) {
        handler.post(() -> {
            for (Transform listener : listeners) {
                listener.apply(event);
            }
        });
    }
}
