package unnamed;

/**
 * A posted toggle (TaggedRunnable kind 5): when it runs it clears its scheduled flag, flips the
 * shared state and tells its callback.
 */
public final class ToggleTask {
    /** Told after each flip of state. */
    public interface Callback {
        void onToggled();
    }

    public static final ToggleState state = new ToggleState();

    public final Callback callback;
    /** Set while the toggle is posted and has not run yet. */
    public boolean scheduled;

    public ToggleTask(Callback callback) {
        this.callback = callback;
    }
}
