/*
 * Indexes reflective observer methods by the event each one handles, then invokes them. The
 * constructor inverts a map from ListenerMethod to Event2 into listenersByEvent, which maps each
 * event to a list of its methods. dispatchEvent calls every method in such a list on a listener
 * object, passing arguments according to each method's kind.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Groups observer methods by event and invokes them reflectively.

public final class ObserverRegistry {
    /**
     * The map passed to the constructor is stored as given.
     */
    public final HashMap eventByListener;
    public final HashMap listenersByEvent;

    public ObserverRegistry(HashMap hashMap) {
        this.eventByListener = hashMap;
        HashMap hashMap2 = new HashMap();
        this.listenersByEvent = hashMap2;
        for (Map.Entry entry : (Set<Map.Entry>) this.eventByListener.entrySet()) {
            Event2 baseEvent = (Event2) entry.getValue();
            // A list is created the first time an event is seen. Order within a list follows
            // HashMap iteration order.
            List objectListeners = (List) this.listenersByEvent.get(baseEvent);
            if (objectListeners == null) {
                objectListeners = new ArrayList();
                this.listenersByEvent.put(baseEvent, objectListeners);
            }
            objectListeners.add((ListenerMethod) entry.getKey());
        }
    }

    public static final void dispatchEvent(List list, Dispatcher dispatcher, Event2 baseEvent, Object listener) {
        if (list != null) {
            // Walks the list from last to first, and a null list does nothing.
            for (int size = list.size() - 1; size >= 0; size--) {
                ListenerMethod objectMethod = (ListenerMethod) list.get(size);
                Method method = objectMethod.method;
                try {
                    // Kind 0 passes no arguments, kind 1 passes the dispatcher, and kind 2 passes
                    // the dispatcher and the event. Any other kind is skipped.
                    switch (objectMethod.kind) {
                        case 0: {
                            method.invoke(listener);
                            break;
                        }
                        case 1: {
                            method.invoke(listener, dispatcher);
                            break;
                        }
                        case 2: {
                            method.invoke(listener, dispatcher, baseEvent);
                            break;
                        }
                    }
                } catch (InvocationTargetException e) {
                    // Rethrows with the observer method's own exception as the cause, not the
                    // reflective wrapper.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
