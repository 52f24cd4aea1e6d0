package unnamed;

/**
 * Owner of a {@link Lifecycle}: an activity, a fragment or a fragment's view.
 */
public interface Dispatcher {
    Lifecycle getLifecycle();
}
