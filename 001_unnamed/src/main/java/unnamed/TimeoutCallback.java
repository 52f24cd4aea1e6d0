package unnamed;

/**
 * The handle of a timed message; target receives the show and dismiss messages.
 */
public final class TimeoutCallback {
    public final Object target;

    public TimeoutCallback(Object target) {
        this.target = target;
    }
}
