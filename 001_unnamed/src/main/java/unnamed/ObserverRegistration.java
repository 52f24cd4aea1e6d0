package unnamed;

/**
 * A result listener registered for one request key, kept with the lifecycle it follows and the
 * observer that delivers to it, so a later registration for the key can remove that observer.
 */
public final class ObserverRegistration {
    public final Lifecycle lifecycle;
    public final ActionDispatcher listener;
    public final StateChangeObserver observer;

    public ObserverRegistration(Lifecycle lifecycle, ActionDispatcher listener, StateChangeObserver observer) {
        this.lifecycle = lifecycle;
        this.listener = listener;
        this.observer = observer;
    }
}
