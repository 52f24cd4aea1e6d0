package unnamed;

import android.view.View;

public interface InsetsListener {
    /**
     * Implementations receive the target view with a WindowInsetsCompat value and return a WindowInsetsCompat value.
     */
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
