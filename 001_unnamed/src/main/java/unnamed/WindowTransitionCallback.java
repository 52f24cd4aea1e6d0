package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Callback that configures a window and its decor view from two entries and two flags.
 */
public interface WindowTransitionCallback
{
    /**
     * Implementations receive the window and its decor view alongside both entries.
     */
    public abstract void onTransition(TypedEntry fromView, TypedEntry toView, Window window, View decorView, boolean ignoreSharedElements, boolean ignoreTransitions);
}
