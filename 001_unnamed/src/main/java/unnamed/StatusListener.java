/*
 * Declares status callbacks where five lifecycle hooks default to doing nothing, so an implementer
 * must supply only onUpdated among these methods.
 */
package unnamed;

public interface StatusListener extends StateObserver {
    default void onStarted(Dispatcher dispatcher) {
    }

    default void onStopped(Dispatcher dispatcher) {
    }

    default void onPaused(Dispatcher dispatcher) {
    }

    default void onResumed(Dispatcher dispatcher) {
    }

    default void onFailed(Dispatcher dispatcher) {
    }

    void onUpdated(Dispatcher dispatcher);
}
