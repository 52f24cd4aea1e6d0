/*
 * Each observer's own state is kept in the map. sync walks each observer one event at a time
 * toward the lifecycle's state, iterating over a copy so that callbacks may add or remove
 * observers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lifecycle of one {@link Dispatcher}. It holds the current state and brings each added
 * observer to that state, one event at a time, in the order the observers were added.
 */
public class Lifecycle {
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final Dispatcher owner;
    public final LinkedHashMap<StateChangeObserver, LifecycleState> observers = new LinkedHashMap<>();

    public Lifecycle(Dispatcher owner) {
        this.owner = owner;
    }

    public void addObserver(StateChangeObserver observer) {
        // An observer added after destruction starts at DESTROYED, so sync finds it already there
        // and sends it nothing.
        LifecycleState initial = this.state == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED;
        // A duplicate add is ignored, and the observer keeps its stored progress.
        if (this.observers.containsKey(observer)) {
            return;
        }
        this.observers.put(observer, initial);
        sync();
    }

    /** Adds listener, which hears each event through its own callback (onUpdated is the creation). */
    public void register(StatusListener listener) {
        // Each call wraps the listener in a new lambda, so registering one listener twice creates
        // two separate observers.
        addObserver((source, event) -> {
            switch (event) {
                case ON_CREATE:
                    listener.onUpdated(source);
                    break;
                case ON_START:
                    listener.onStarted(source);
                    break;
                case ON_RESUME:
                    listener.onResumed(source);
                    break;
                case ON_PAUSE:
                    listener.onPaused(source);
                    break;
                case ON_STOP:
                    listener.onStopped(source);
                    break;
                // Every other event, ON_DESTROY included, goes to onFailed.
                default:
                    listener.onFailed(source);
                    break;
            }
        });
    }

    public void removeObserver(StateChangeObserver observer) {
        this.observers.remove(observer);
    }

    public void handleLifecycleEvent(Event2 event) {
        moveTo(event.targetState());
    }

    public void moveTo(LifecycleState next) {
        if (this.state == next) {
            return;
        }
        // Destroying a lifecycle that was never created is rejected.
        if (this.state == LifecycleState.INITIALIZED && next == LifecycleState.DESTROYED) {
            throw new IllegalStateException("no event down from " + this.state + " in component " + this.owner);
        }
        this.state = next;
        sync();
        // Cleared only after sync, so the observers receive their downward events first.
        if (next == LifecycleState.DESTROYED) {
            this.observers.clear();
        }
    }

    private void sync() {
        for (StateChangeObserver observer : new ArrayList<>(this.observers.keySet())) {
            LifecycleState at = this.observers.get(observer);
            // An observer removed during its own callback stops at once. A null event from upFrom
            // or downFrom also ends its walk before it reaches state.
            while (at != null && at != this.state && this.observers.containsKey(observer)) {
                Event2 event = at.compareTo(this.state) < 0 ? Event2.upFrom(at) : Event2.downFrom(at);
                if (event == null) {
                    break;
                }
                at = event == Event2.ON_DESTROY ? LifecycleState.DESTROYED : event.targetState();
                // Stored before the callback, so a nested sync started from that callback sees the
                // observer at its new state and does not send the event again.
                this.observers.put(observer, at);
                observer.onStateChanged(this.owner, event);
            }
        }
    }
}
