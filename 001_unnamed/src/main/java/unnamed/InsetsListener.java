package unnamed;

import android.view.View;

public interface InsetsListener {
    /**
     * Implementations receive the target view with a bn1 value and return a bn1 value.
     */
    bn1 onApplyWindowInsets(View view, bn1 insets);
}
