package unnamed;

/**
 * Receives every lifecycle event of the {@link Lifecycle} it is added to.
 */
public interface StateChangeObserver {
    void onStateChanged(Dispatcher source, Event2 event);
}
