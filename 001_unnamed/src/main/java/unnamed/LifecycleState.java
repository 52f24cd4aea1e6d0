package unnamed;

/**
 * States of a {@link Lifecycle}, in order: a state compares greater than every state before it.
 */
public enum LifecycleState {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
