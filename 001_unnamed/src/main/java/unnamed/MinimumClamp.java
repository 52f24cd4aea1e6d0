/*
 * Forwards each state change to the observer while minimum holds the lower of the old minimum and
 * the target, then sets minimum to the target.
 */
package unnamed;

public final class MinimumClamp {
    public StateChangeObserver dispatcher;
    public LifecycleState minimum;

    public final void onStateChange(
            final Dispatcher from,
            final Event2 to
    ) {
        final var lifecycleState = to.targetState();
        final var old = minimum;
        var min = old.compareTo(lifecycleState) < 0
                ? old
                : lifecycleState;

        minimum = min;
        dispatcher.onStateChanged(from, to);

        minimum = lifecycleState;
    }
}
