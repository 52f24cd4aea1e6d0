package unnamed;

/**
 * Marks a type whose instances follow a {@link Lifecycle} (as androidx LifecycleObserver); the
 * callbacks are declared by the sub-interfaces, such as {@link StatusListener}.
 */
public interface StateObserver {
}
