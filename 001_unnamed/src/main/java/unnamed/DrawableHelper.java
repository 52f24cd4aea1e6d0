package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.widget.DrawableUtils;

/**
 * Drawable fixes applied before a drawable is shown or tinted, and the tint mode attribute's
 * values.
 */
public final class DrawableHelper {
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];

    private DrawableHelper() {
    }

    /**
     * On API 29 a ColorStateListDrawable, and on API 29 and 30 a VectorDrawable, do not pick up
     * their state until it changes once; the state is toggled and put back.
     */
    public static void fix(Drawable drawable) {
        String className = drawable.getClass().getName();
        int sdk = Build.VERSION.SDK_INT;
        if ((sdk == 29 && className.equals("android.graphics.drawable.ColorStateListDrawable"))
                || (sdk >= 29 && sdk < 31 && className.equals("android.graphics.drawable.VectorDrawable"))) {
            int[] state = drawable.getState();
            drawable.setState(state == null || state.length == 0 ? CHECKED_STATE_SET : EMPTY_STATE_SET);
            drawable.setState(state);
        }
    }

    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        return DrawableUtils.parseTintMode(value, defaultMode);
    }
}
