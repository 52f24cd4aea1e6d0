package unnamed;

import android.util.TypedValue;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Base of the view helpers transitions use (ViewUtilsImpl and its API 29 form). It holds the
 * reflective handle on View.mViewFlags, looked up at most once per process.
 */
public abstract class ViewUtils {
    public static Field viewFlagsField;
    public static boolean viewFlagsFieldFetched;

    /** The argument is not used; subclasses pass 0. */
    public ViewUtils(int unused) {
        super();
    }

    /** Gives a clickable view the theme's press feedback (selectableItemBackground ripple). */
    public static void applyClickFeedback(View view) {
        TypedValue value = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }
}
