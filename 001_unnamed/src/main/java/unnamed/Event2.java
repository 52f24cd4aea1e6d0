package unnamed;

/**
 * Lifecycle events sent to a {@link StateChangeObserver}; each one leads to the state it names.
 */
public enum Event2 {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY;

    /** The state a lifecycle is in right after this event. */
    public final LifecycleState targetState() {
        switch (this) {
            case ON_CREATE:
            case ON_STOP:
                return LifecycleState.CREATED;
            case ON_START:
            case ON_PAUSE:
                return LifecycleState.STARTED;
            case ON_RESUME:
                return LifecycleState.RESUMED;
            default:
                return LifecycleState.DESTROYED;
        }
    }

    /** The event that moves a lifecycle up out of the given state, or null from RESUMED. */
    public static Event2 upFrom(LifecycleState state) {
        switch (state) {
            case INITIALIZED:
                return ON_CREATE;
            case CREATED:
                return ON_START;
            case STARTED:
                return ON_RESUME;
            default:
                return null;
        }
    }

    /** The event that moves a lifecycle down out of the given state, or null below CREATED. */
    public static Event2 downFrom(LifecycleState state) {
        switch (state) {
            case CREATED:
                return ON_DESTROY;
            case STARTED:
                return ON_STOP;
            case RESUMED:
                return ON_PAUSE;
            default:
                return null;
        }
    }
}
