package unnamed;

/**
 * The count of enabled CountedToggles that share it. dispatching is set while one toggle settles
 * the count, so a nested change does not settle it again.
 */
public final class ToggleCounter {
    public int count;
    public boolean dispatching;

    /**
     * Called when a toggle is enabled: the toggle takes the count that holds with it enabled.
     * (Guess: localCount, -1 until the first enable, is the only per-toggle state the callers show.)
     */
    public final void dispatch(CountedToggle toggle) {
        toggle.localCount = count;
    }
}
