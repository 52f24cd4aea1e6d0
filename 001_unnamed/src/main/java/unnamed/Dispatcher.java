package unnamed;

/**
 * Something with a lifecycle that observers follow, as androidx LifecycleOwner.
 */
public interface Dispatcher {
    Lifecycle getLifecycle();
}
