package unnamed;

/**
 * Lifecycle hooks for a bar. onShown and onDismissed each receive a BackEvent2.
 */
public interface SnackbarCallback {
    void onStart();
    void onDismissed(BackEvent2 event2);
    void onShown(BackEvent2 event2);
    void onEnd();
}
