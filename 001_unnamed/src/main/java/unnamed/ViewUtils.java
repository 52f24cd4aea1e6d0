package unnamed;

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
}
