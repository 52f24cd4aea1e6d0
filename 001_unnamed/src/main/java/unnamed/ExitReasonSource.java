package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * API 30 calls on the platform insets builder, kept apart so older levels never load them.
 */
public final class ExitReasonSource {
    private ExitReasonSource() {
    }

    public static void setInsets(WindowInsets.Builder builder, int platformType, Insets insets) {
        builder.setInsets(platformType, insets);
    }
}
