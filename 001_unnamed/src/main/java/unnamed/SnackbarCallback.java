package unnamed;

import androidx.activity.BackEventCompat;

/**
 * Lifecycle hooks for a bar. onShown and onDismissed each receive a BackEventCompat.
 */
public interface SnackbarCallback {
    void onStart();
    void onDismissed(BackEventCompat event2);
    void onShown(BackEventCompat event2);
    void onEnd();
}
